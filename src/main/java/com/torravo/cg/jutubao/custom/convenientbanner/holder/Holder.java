/*
 * Page contract: createView builds a view, and UpdateUI fills it with one item.
 */
package com.torravo.cg.jutubao.custom.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T date);
}
