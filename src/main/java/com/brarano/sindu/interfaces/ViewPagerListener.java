/*
 * Contract with two no-argument callbacks, getName and updateUI, neither returning anything.
 */
package com.brarano.sindu.interfaces;

public interface ViewPagerListener {

    void getName();

    void updateUI();

}
