// Stand-in for the RongCloud IM kit's conversation list: a ListView of the conversations RongIM recorded.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {

    private Uri uri;

    public static ConversationListFragment getInstance() {
        return new ConversationListFragment();
    }

    /** The list's settings (which types are aggregated); every conversation is listed singly here. */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> titles = new ArrayList<String>();
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            titles.add(c.getConversationTitle() != null ? c.getConversationTitle() : c.getTargetId());
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(),
                android.R.layout.simple_list_item_1, titles));
        return list;
    }
}
