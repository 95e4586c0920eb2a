// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// only the type is needed, as the return type of TTCustomController.getTTLocation.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
