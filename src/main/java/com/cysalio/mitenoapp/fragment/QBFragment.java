package com.cysalio.mitenoapp.fragment;

/**
 * Q币充值: the page PayActivity's btn_qb opens. Nothing in the app names a layout or an action
 * for it, so the page stays empty.
 */
public class QBFragment extends BaseFragment {
}
