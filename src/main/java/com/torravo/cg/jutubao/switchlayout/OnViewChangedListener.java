/*
 * Callback that receives the index of the view being switched to.
 */
package com.torravo.cg.jutubao.switchlayout;

public interface OnViewChangedListener {
    //切换界面时调用
    public void onViewChange(int position);
}
