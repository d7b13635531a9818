package com.cysalio.mitenoapp.fragment;

/**
 * 流量充值: the page PayActivity's btn_ll opens. Nothing in the app names a layout or an action
 * for it, so the page stays empty.
 */
public class LLFragment extends BaseFragment {
}
