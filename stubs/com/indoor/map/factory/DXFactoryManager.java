// Stand-in for the indoor-map SDK's DXFactoryManager: the map controller of one building (no map engine here).
package com.indoor.map.factory;

public class DXFactoryManager {
}
