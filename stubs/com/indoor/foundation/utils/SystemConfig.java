// Stand-in for the indoor-map SDK's SystemConfig: the states of a building's map data.
package com.indoor.foundation.utils;

public final class SystemConfig {
    public static final int DATA_NOT_EXIST = 0;
    public static final int DATA_LOAD_FROM_LOCAL = 1;
    public static final int DATA_UPDATE_FROM_SERVER = 2;
    public static final int DATA_UPDATING = 3;
    public static final int DATA_UPDATE_INIT_FINISHED = 4;

    private SystemConfig() {
    }
}
