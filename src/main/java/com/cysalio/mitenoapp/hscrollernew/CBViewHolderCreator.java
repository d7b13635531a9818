/*
 * Lets callers supply the factory that instantiates each holder object.
 */
package com.cysalio.mitenoapp.hscrollernew;

/**
 * 通过实现此接口，来实例化Holder
 */
public interface CBViewHolderCreator<Holder> {
    public Holder createHolder();
}
