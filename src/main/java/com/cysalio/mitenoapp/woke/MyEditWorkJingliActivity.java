/*
 * A BaseActivity subclass with an empty body that adds no behaviour.
 */
package com.cysalio.mitenoapp.woke;

import com.cysalio.mitenoapp.BaseActivity;

public class MyEditWorkJingliActivity extends BaseActivity {

}
