/*
 * Contract for screens that initialise, refresh, and show or hide progress.
 */
package com.qualetix.activity.base;

public interface ViewMain {

    void initView();

    void updateView();

    void showProgressing();

    void hideProgressing();
}
