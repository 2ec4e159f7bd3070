/*
 * Holds a Gson-mapped description of a cast receiver: its receiver id, its message namespace, and
 * a nested command set. That set's only command, start, carries an action, a receiver
 * configuration URL and a uid. All fields are final and exposed only through getters, so instances
 * do not change once Gson or the constructors have built them.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class CafSender {

    @SerializedName("receiver_id")
    @NotNull
    private final String receiverId;

    @SerializedName("receiver_namespace")
    @NotNull
    private final String receiverNamespace;

    @SerializedName("commands")
    @NotNull
    private final Commands commands;

    public CafSender(
            @NotNull String receiverId,
            @NotNull String receiverNamespace,
            @NotNull Commands commands
    ) {
        this.receiverId = receiverId;
        this.receiverNamespace = receiverNamespace;
        this.commands = commands;
    }

    @NotNull
    public final Commands getCommands() {
        return commands;
    }

    @NotNull
    public final String getReceiverId() {
        return receiverId;
    }

    @NotNull
    public final String getReceiverNamespace() {
        return receiverNamespace;
    }

    /**
     * Base model data for commands
     */
    public static final class Commands {

        /**
         * Only the start command is mapped, and Gson ignores any other keys under commands.
         */
        @SerializedName("start")
        @NotNull
        private final Start start;

        public Commands(@NotNull Start start) {
            this.start = start;
        }

        @NotNull
        public final Start getStart() {
            return start;
        }

        /**
         * Data for 'start' commands
         */
        public static final class Start {

            @SerializedName("action")
            @NotNull
            private final String action;

            @SerializedName("receiver_config_url")
            @NotNull
            private final String receiverConfigUrl;

            @SerializedName("uid")
            @NotNull
            private final String uid;

            /**
             * Used when a start command is built in code rather than parsed; the values are stored
             * as given, without validation.
             */
            public Start(
                    @NotNull String action,
                    @NotNull String receiverConfigUrl,
                    @NotNull String uid
            ) {
                this.action = action;
                this.receiverConfigUrl = receiverConfigUrl;
                this.uid = uid;
            }

            @NotNull
            public final String getAction() {
                return action;
            }

            @NotNull
            public final String getReceiverConfigUrl() {
                return receiverConfigUrl;
            }

            @NotNull
            public final String getUid() {
                return uid;
            }
        }
    }
}
