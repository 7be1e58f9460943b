package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's {@code IPagerIndicator}: a marker under the titles. CommonNavigator
 * shows one that is a View behind its titles.
 */
public interface IPagerIndicator {
}
