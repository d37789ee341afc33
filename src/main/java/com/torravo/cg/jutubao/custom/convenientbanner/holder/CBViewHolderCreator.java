/*
 * Factory contract: createHolder returns a holder of the generic type.
 */
package com.torravo.cg.jutubao.custom.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
