// Stand-in for the RongCloud IM kit: connects to nothing, keeps the conversations this process opens.
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static String currentUserId;
    private static final List<Conversation> conversations = new ArrayList<Conversation>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Reports success on the main looper with the user id the token names: the token's text before
     * its first '@' (the whole token when it has none). An empty token is reported as incorrect.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.length() == 0) {
                    callback.onTokenIncorrect();
                    return;
                }
                int at = token.indexOf('@');
                currentUserId = at < 0 ? token : token.substring(0, at);
                callback.onSuccess(currentUserId);
            }
        });
    }

    /**
     * isCacheUserInfo is ignored, so the provider is asked on every conversation start; RongCloud
     * caches the returned info when it is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /**
     * isCacheGroupInfo is ignored in the same way.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    /** The id of the connected user, or null while not connected. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        currentUserId = null;
    }

    public void logout() {
        currentUserId = null;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    /**
     * Asks the app's info provider about the other side, as the kit does to show a conversation,
     * records the conversation and opens the app's conversation screen if it declares one.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        String name = null;
        if (type == Conversation.ConversationType.GROUP) {
            Group group = groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(targetId);
            name = group == null ? null : group.getName();
        } else if (userInfoProvider != null) {
            UserInfo user = userInfoProvider.getUserInfo(targetId);
            name = user == null ? null : user.getName();
        }
        if (title == null) {
            title = name;
        }
        synchronized (conversations) {
            conversations.add(new Conversation(type, targetId, title));
        }
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // the app declares no conversation screen: the conversation is still recorded
        }
    }

    /** The conversations opened in this process, oldest first. */
    public List<Conversation> getConversationList() {
        synchronized (conversations) {
            return new ArrayList<Conversation>(conversations);
        }
    }

    /**
     * Reports success at once on the caller's thread without contacting any server; RongCloud
     * answers later with the server's result, which may be onError.
     */
    public void joinGroup(String groupId, String groupName, RongIMClient.OperationCallback callback) {
        callback.onSuccess();
    }

    public void syncGroup(List<Group> groups, RongIMClient.OperationCallback callback) {
        callback.onSuccess();
    }
}
