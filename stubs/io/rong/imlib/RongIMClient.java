// Stand-in for the RongCloud IM library's client: holds the callback and error types the app uses.
package io.rong.imlib;

public class RongIMClient {

    public interface ConnectCallback {

        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public interface OperationCallback {

        void onSuccess();

        void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        /**
         * This is the only code here, while RongCloud's ErrorCode lists many, so no specific
         * failure can be named with this stub.
         */
        UNKNOWN(-1, "unknown");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    /** A friend as the old client API describes one: id, name and portrait address. */
    public static class UserInfo {

        private final String userId;
        private final String name;
        private final String portraitUri;

        public UserInfo(String userId, String name, String portraitUri) {
            this.userId = userId;
            this.name = name;
            this.portraitUri = portraitUri;
        }
    }
}
