// Stand-in for React Native's react-native-sqlite-storage package (the JS engine can't run here): it brings no modules.
package org.pgsqlite;

import com.facebook.react.ReactPackage;

public class SQLitePluginPackage implements ReactPackage {
}
