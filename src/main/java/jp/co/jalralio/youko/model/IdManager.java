package jp.co.jalralio.youko.model;

import android.view.View;

/**
 * Hands out view ids for views made in code and remembers the last one, which the next view is
 * placed below.
 */
public class IdManager {
    private int beforeId = 0;

    public int getNewId() {
        beforeId = View.generateViewId();
        return beforeId;
    }

    public int getBeforeId() {
        return beforeId;
    }
}
