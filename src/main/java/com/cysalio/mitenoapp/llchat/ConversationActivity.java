/*
 * Shows the conversation_activity layout when created; the class adds no other behaviour of its
 * own.
 */
package com.cysalio.mitenoapp.llchat;

import android.os.Bundle;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

public class ConversationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity);
    }

}
