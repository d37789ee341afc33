/*
 * Callback told the position of the item that was clicked.
 */
package com.torravo.cg.jutubao.custom.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
