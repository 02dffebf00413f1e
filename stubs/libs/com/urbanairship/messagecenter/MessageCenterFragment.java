// Stand-in for the Urban Airship SDK's MessageCenterFragment: lists the inbox messages (title and
// sent date), or "No messages", refreshed each time the page resumes.
package com.urbanairship.messagecenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushMessage;

import java.text.DateFormat;

public class MessageCenterFragment extends Fragment {
    private ArrayAdapter<RichPushMessage> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView list = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText("No messages");
        empty.setGravity(Gravity.CENTER);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<RichPushMessage>(context, android.R.layout.simple_list_item_2) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                RichPushMessage message = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(message.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                        DateFormat.getDateTimeInstance().format(message.getSentDate()));
                return row;
            }
        };
        // Rows do nothing when tapped in this stub, whereas the SDK's message center opens the
        // tapped message.
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.clear();
        adapter.addAll(UAirship.shared().getInbox().getMessages());
    }
}
