/*
 * Collects event items into a list, with urgent items placed first, and keeps a flag that turns on
 * once any urgent item has been added. toJson later picks one item from that list and serializes
 * it, and which field it checks depends on that flag.
 */
package cn.zenbedex.android.collect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EventBatch {
    private List events = new ArrayList();
    private boolean pending = false;

    void add(EventItem item) {
        // Null items and items already marked as sent are dropped without any effect on the list
        // or the flag.
        if(item != null && !item.isSent()) {
            // Urgent items go to the front of the batch.
            if(item.isUrgent()) {
                // Each urgent item is inserted at index 0, so adding urgent A and then urgent B
                // gives [B, A, ...].
                this.events.add(0, item);
            } else {
                this.events.add(item);
            }

            // The flag only ever goes from false to true, because of the OR-assignment.
            this.pending |= item.isUrgent();
        }

    }

    // Serializes the first item that carries data for the current mode.
    public JSONObject toJson() {
        if(this.events.isEmpty()) {
            // Null is returned only for an empty list.
            return null;
        } else {
            EventItem found = null;
            Iterator iterator = this.events.iterator();

            while(true) {
                EventItem item;
                do {
                    if(!iterator.hasNext()) {
                        if(found != null) {
                            return found.toJson();
                        }

                        // When no item matches, an empty object is returned rather than null.
                        return new JSONObject();
                    }

                    item = (EventItem)iterator.next();
                } while(item == null);

                if(this.isPending() && item.json != null) {
                    found = item;
                    break;
                }

                if(!this.isPending() && item.payload != null) {
                    found = item;
                    break;
                }
            }

            return found.toJson();
        }
    }

    public boolean isPending() {
        return this.pending;
    }
}
