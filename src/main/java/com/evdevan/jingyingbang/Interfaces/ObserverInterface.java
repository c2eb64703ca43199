/*
 * Callback contract: implementers receive an int page status through updatePage.
 */
package com.evdevan.jingyingbang.Interfaces;

//观察者接口
public interface ObserverInterface {
    public void updatePage(int pageStatus);
}
