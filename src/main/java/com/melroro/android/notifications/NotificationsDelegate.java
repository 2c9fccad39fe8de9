/*
 * Turns a push payload, a map of strings, into a posted Android notification. notify reads and
 * uppercases the category and checks the silent flag, then picks a notification id. It builds the
 * action buttons, content intent, title, large icon, style and text through the private helpers
 * and hands them to Builder, whose show() applies defaults and posts. The id is chosen first
 * because the action broadcasts and the content intent both use it as their request code.
 * keyNotifIdMap and the NotificationID counter are static, so their state lasts across calls for
 * the life of the process.
 */
package com.melroro.android.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.ArrayMap;

import com.bumptech.glide.Glide;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.inbox.InboxActivity;
import com.melroro.android.main.MainActivity;
import com.melroro.android.myfollowers.MyFollowersActivity;
import com.melroro.android.postdetail.PostDetailActivity;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import timber.log.Timber;

public class NotificationsDelegate {

    public static final String ACTION_PREFIX = ".actions.";

    /**
     * Keys read from the payload map and the category values they are matched against. Payload
     * categories are uppercased before matching, so these values are written in uppercase.
     */
    public static class Category {
        /**
         * Extra key under which getPendingAction stores the notification id in every action
         * broadcast it builds.
         */
        public static final String NOTIFICATION_ID = "notification_id";
        public static final String BUNDLE_CATEGORY = "category";
        /**
         * Payload key whose value becomes both the collapsed content text and the expanded big
         * text. A missing key gives an empty string.
         */
        public static final String EXTRA_MESSAGE = "message";

        /**
         * VIEW_MESSAGE payloads carry the wait staff id and the message id as decimal strings,
         * parsed with Long.valueOf. A non-numeric value throws NumberFormatException out of
         * notify.
         */
        public static class Message {
            public static final String VIEW_MESSAGE = "VIEW_MESSAGE";

            public static class Extras {
                public static final String EXTRA_WAIT_STAFF_ID = "wait_staff_id";
                public static final String EXTRA_MESSAGE_ID = "message_id";
            }
        }

        /**
         * VIEW_TR payloads carry the table request id as a decimal string. It drives the
         * notification id, the content intent and every action button.
         */
        public static class TableRequest {
            public static final String VIEW_TABLE_REQUEST = "VIEW_TR";

            public static class Extras {
                public static final String EXTRA_TABLE_REQUEST_ID = "tablerequest_id";
            }
        }

        /**
         * These categories open a fixed destination with no ids read from the payload.
         */
        public static class Followers {
            public static final String VIEW_FOLLOWERS = "VIEW_FOLLOWERS";
        }

        /**
         * Schedule, business card and invite categories open an ACTION_VIEW intent on a fixed
         * custom-scheme URI rather than a named activity class.
         */
        public static class Schedule {
            public static final String VIEW_SCHEDULE = "VIEW_SCHEDULE";
        }

        public static class BusinessCard {
            public static final String VIEW_BIZ_CARD = "VIEW_BIZ_CARD";
        }

        public static class Invites {
            public static final String VIEW_INVITES = "VIEW_INVITES";
        }
    }

    /**
     * BUNDLE_ACTIONS names the payload key holding comma-separated action names. Each name is
     * uppercased and matched against these constants, and a name matching none of them yields no
     * button.
     */
    public static class Actions {
        public static final String BUNDLE_ACTIONS = "actions";

        public static final String CANCEL_TABLE_REQUEST = "CANCEL_TR";
        public static final String ACCEPT_OFFER = "ACCEPT_OFFER";
        public static final String DECLINE_OFFER = "DECLINE_OFFER";
        public static final String TAKE_TABLE_REQUEST = "TAKE_TR";
    }

    /**
     * Maps a table request id, boxed as Long, to the notification id first assigned to it. Later
     * pushes for the same request then replace the shown notification instead of adding one. For
     * example, request 42 first gets id 7, and every later push for 42 reuses 7. Keys must stay
     * Long, because Long.equals never matches an Integer.
     */
    public static final ArrayMap<Object, Integer> keyNotifIdMap = new ArrayMap<>();

    /**
     * Collects notification fields through chained setters, and show() assembles and posts them in
     * one step. The id is fixed at construction, and posting twice with the same id replaces the
     * earlier notification.
     */
    public static class Builder {
        private String title;
        private String contentText;
        private Context context;
        private NotificationCompat.Style notifStyle;
        private Bitmap largeIcon;
        /**
         * When false, show() adds the platform default sound and vibration to the built
         * notification.
         */
        boolean isMuted;
        private NotificationCompat.Action[] actions;
        private PendingIntent contentIntent;
        private boolean ongoing = false;
        /**
         * Name of a raw resource in this package, turned into an android.resource URI by show().
         */
        private String soundPath;
        private int notifId;

        public Builder(Context context, int notifId) {
            this.context = context;
            this.notifId = notifId;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder setNotifStyle(NotificationCompat.Style notifStyle) {
            this.notifStyle = notifStyle;
            return this;
        }

        public Builder setMuted(boolean muted) {
            isMuted = muted;
            return this;
        }

        public Builder setSoundPath(String soundPath) {
            this.soundPath = soundPath;
            return this;
        }

        public Builder setActions(NotificationCompat.Action[] actions) {
            this.actions = actions;
            return this;
        }

        public Builder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        /**
         * Unlike the other setters this returns void, so it cannot sit inside a setter chain and
         * must be a separate statement.
         */
        public void setOngoing(boolean ongoing) {
            this.ongoing = ongoing;
        }

        /**
         * Builds with NotificationCompat first, then edits defaults, sound and flags on the built
         * Notification, because those fields live on that object. Any field left unset stays null
         * and is skipped, except the large icon, which falls back to the default monogram.
         */
        public void show() {
            // Used only as the default large icon on API levels above 19.
            int drawableIc = R.drawable.top_waiter_monogram_gold_inset;

            NotificationCompat.WearableExtender wearableExtender =
                    new NotificationCompat.WearableExtender()
                            .setBackground(BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.faceted_background));
            // setLights flashes the LED for 2000 ms on and 4000 ms off. The small icon uses the
            // inset drawable above API 19 and the PNG variant at 19 or below.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setContentTitle(title)
                            .setContentText(contentText)
                            .setColor(context.getResources().getColor(R.color.accent))
                            .extend(wearableExtender)
                            .setLights(0x3FCBEB, 2000, 4000)
                            .setOngoing(ongoing)
                            .setSmallIcon(Build.VERSION.SDK_INT > 19 ?
                                    R.drawable.top_waiter_monogram_gold_inset
                                    :
                                    R.drawable.ic_top_waiter_monogram_png);

            if (contentIntent != null) {
                mBuilder.setContentIntent(contentIntent);
            }

            if (actions != null) {
                for (NotificationCompat.Action action : actions) {
                    mBuilder.addAction(action);
                }
            }

            // No large icon was supplied, for example when the waiter image failed to load, so the
            // monogram is decoded. The drawable choice mirrors the small icon's API-level split.
            if (largeIcon == null) {
                Bitmap defaultIcon = BitmapFactory.decodeResource(
                        context.getResources(), Build.VERSION.SDK_INT <= 19 ?
                                R.drawable.ic_top_waiter_monogram_png : drawableIc);
                mBuilder.setLargeIcon(defaultIcon);
            } else {
                mBuilder.setLargeIcon(largeIcon);
            }

            if (notifStyle != null) {
                mBuilder.setStyle(notifStyle);
            }

            Notification notification = mBuilder.build();

            // The default flags are ORed in after build(), so a muted payload leaves the built
            // defaults as they were.
            if (!isMuted) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
            }

            // The custom sound is set whether or not the payload is muted, and vibration is added
            // with it.
            if (soundPath != null) {
                // Provides a custom sound path
                notification.sound = Uri.parse(
                        "android.resource://"
                                + context.getPackageName()
                                + "/raw/" + soundPath);
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            // Tapping the notification removes it from the shade.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManagerCompat mNotificationManager =
                    NotificationManagerCompat.from(context);
            mNotificationManager.notify(notifId, notification);
        }
    }

    public NotificationContract.Data data;

    /**
     * Builds and posts one notification from a push payload. It makes blocking database, network
     * and Glide calls, so it must run off the main thread. context must be the
     * MelroRoApplication instance or the cast below throws ClassCastException.
     */
    public static void notify(Context context, Map<String, String> message) {

        // Payloads without a category post nothing at all.
        if (!message.containsKey(Category.BUNDLE_CATEGORY)) {
            return;
        }

        // Uppercasing with Locale.US keeps matching independent of the device locale, so for
        // example "view_tr" matches VIEW_TR even under a Turkish locale.
        String category = message.containsKey(Category.BUNDLE_CATEGORY) ? message.get(Category.BUNDLE_CATEGORY).toUpperCase(Locale.US) : "";

        NotificationContract.Data data = ((MelroRoApplication) context).component().getData();

        // A silent payload posts nothing, while a muted one is still posted but without default
        // sound and vibration.
        boolean isSilent = isSilent(message);
        boolean isMuted = isMuted(message);

        if (!isSilent) {
            // The id must exist before the actions and the content intent are built, since both
            // use it as a request code and the actions also carry it as an extra.
            int notifId = getNotificationId(category, message);
            Builder builder = new Builder(context, notifId);

            String actions = message.get(Actions.BUNDLE_ACTIONS);
            if (actions != null) {
                // Names are split on commas without trimming. "TAKE_TR, DECLINE_OFFER" yields "
                // DECLINE_OFFER", which matches no case and is dropped.
                String[] actionsStr = actions.split(",");
                if (actionsStr.length > 0) {
                    List<NotificationCompat.Action> actionsList = new ArrayList<>();
                    for (int i = 0; i < actionsStr.length; i++) {
                        String action = actionsStr[i].toUpperCase(Locale.US);
                        // Each table-request action fetches and persists the table request on its
                        // own, so two buttons mean two blocking fetches.
                        NotificationCompat.Action pendingAction = getPendingAction(context, notifId, data, action, message);
                        if (pendingAction != null) {
                            actionsList.add(pendingAction);
                        }
                    }

                    // Buttons are set only when at least one action resolved to a broadcast
                    // intent.
                    if (actionsList.size() > 0) {
                        NotificationCompat.Action[] actionsArray = new NotificationCompat.Action[actionsList.size()];
                        actionsList.toArray(actionsArray);
                        builder.setActions(actionsArray);
                    }
                }
            }

            PendingIntent pendingIntent = getContentIntent(context, notifId, data, category, message);
            builder.setContentIntent(pendingIntent);

            String title = getTitle(context, category, message);
            builder.setTitle(title);

            // Null for every category except messages with a loadable waiter image; show() then
            // uses the default icon.
            Bitmap bitmap = getLargeIcon(context, data, category, message);
            builder.setLargeIcon(bitmap);

            // An InboxStyle gets the notification title as its expanded title as well.
            NotificationCompat.Style style = getNotificationStyle(context, category, message);
            if (style instanceof NotificationCompat.InboxStyle) {
                NotificationCompat.InboxStyle inboxStyle = (NotificationCompat.InboxStyle) style;
                inboxStyle.setBigContentTitle(title);
            }
            builder.setNotifStyle(style);

            // getContentText also writes the big text into the style object, so the style must be
            // created before this call.
            String contentText = getContentText(context, data, category, message, style);
            builder.setContentText(contentText);

            builder.setMuted(isMuted);
            builder.show();
        }
    }

    /**
     * Returns a new BigTextStyle for both the table-request case and the default case.
     * getContentText fills its text later.
     */
    private static NotificationCompat.Style getNotificationStyle(
            Context context, String category,
            Map<String, String> message) {

        NotificationCompat.Style notifStyle = null;

        switch (category) {
            case Category.TableRequest.VIEW_TABLE_REQUEST: {

                long requestId = message.containsKey(message.get(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID)) ?
                        Long.valueOf(message.get(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID))
                        : 0;

                notifStyle = new NotificationCompat.BigTextStyle();
                break;
            }
            default:
                notifStyle = new NotificationCompat.BigTextStyle();
                break;
        }

        return notifStyle;
    }

    /**
     * Table-request payloads reuse the id stored for their request in keyNotifIdMap, while every
     * other category takes a fresh id. A payload with no request id uses key 0, so all such
     * table-request payloads share one notification.
     */
    private static int getNotificationId(String category, Map<String, String> message) {
        int notifId;

        switch (category) {
            case Category.TableRequest.VIEW_TABLE_REQUEST: {

                long requestId = message.containsKey(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID) ?
                        Long.valueOf(message.get(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID))
                        : 0;

                // Reuse the same notification id for the same table request
                Integer notifIdSaved = keyNotifIdMap.get(requestId);
                if (notifIdSaved == null) {
                    // First push for this request: a new id is drawn and remembered for later
                    // pushes with the same request id.
                    notifIdSaved = NotificationID.getID();
                    keyNotifIdMap.put(requestId, notifIdSaved);
                }

                notifId = notifIdSaved;

                break;
            }
            default:
                notifId = NotificationID.getID();
                break;
        }

        return notifId;
    }

    /**
     * Returns the EXTRA_MESSAGE value, or an empty string, for every category. As a side effect it
     * copies that same text into the style when it is a BigTextStyle, so the expanded view shows
     * the full message.
     */
    private static String getContentText(
            Context context, NotificationContract.Data data, String category,
            Map<String, String> message,
            NotificationCompat.Style style) {

        String messageTxt =
                message.containsKey(Category.EXTRA_MESSAGE) ?
                        message.get(Category.EXTRA_MESSAGE)
                        :
                        "";

        switch (category) {
            case Category.TableRequest.VIEW_TABLE_REQUEST: {

                long requestId = message.containsKey(message.get(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID)) ?
                        Long.valueOf(message.get(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID))
                        : 0;

                if (style instanceof NotificationCompat.BigTextStyle) {
                    ((NotificationCompat.BigTextStyle) style).bigText(messageTxt);
                }

                break;
            }
            default:
                if (style instanceof NotificationCompat.BigTextStyle) {
                    ((NotificationCompat.BigTextStyle) style).bigText(messageTxt);
                }

                messageTxt =
                        message.containsKey(Category.EXTRA_MESSAGE) ?
                                message.get(Category.EXTRA_MESSAGE)
                                :
                                "";
        }

        return messageTxt;
    }

    /**
     * Returns the same literal title for every payload; none of the arguments change it.
     */
    private static String getTitle(
            Context context, String category, Map<String, String> message) {
        String title = "MelroRo";

        return title;
    }

    /**
     * Only message payloads with a positive wait staff id get an icon. The waiter is read from the
     * local database with a blocking call, and the profile image is loaded through Glide as a 200
     * by 200 circle-cropped bitmap with a blocking get().
     */
    private static Bitmap getLargeIcon(
            Context context, NotificationContract.Data data, String category,
            Map<String, String> message) {
        Bitmap bitmap = null;
        switch (category) {
            case Category.Message.VIEW_MESSAGE:
                long waitStaffId =
                        message.containsKey(Category.Message.Extras.EXTRA_WAIT_STAFF_ID) ?
                                Long.valueOf(message.get(Category.Message.Extras.EXTRA_WAIT_STAFF_ID))
                                :
                                0;
                if (waitStaffId > 0) {
                    // Blocks until the first emission of the local-database waiter lookup for this
                    // single id.
                    ArrayMap<Long, User> waiterMap = data.fetchDbWaiters(
                            new long[]{waitStaffId},
                            new long[]{0}
                    ).toBlocking().first();

                    // The map is typed with User values, so the entry is cast to Waiter. A null
                    // entry passes the cast and skips the image.
                    Waiter waiter = (Waiter) waiterMap.get(waitStaffId);
                    if (waiter != null) {
                        try {
                            bitmap = Glide.with(context)
                                    .load(waiter.profileImageUrl + "&w=200&fit=clip")
                                    .asBitmap()
                                    .centerCrop()
                                    .transform(new CropCircleTransformation(context))
                                    .into(200, 200)
                                    .get();
                        } catch (InterruptedException | ExecutionException e) {
                            // On interruption or a failed load the bitmap stays null, and show()
                            // falls back to the default icon.
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }

        return bitmap;
    }

    /**
     * Builds the tap intent as a back stack: MainActivity always comes first, and a
     * category-specific screen goes on top when one resolves. The first intent carries NEW_TASK
     * and CLEAR_TASK, so tapping replaces the app's existing task.
     */
    private static PendingIntent getContentIntent(
            Context context, int notifId, NotificationContract.Data data, String category,
            Map<String, String> message) {
        PendingIntent resultPendingIntent = null;

        Intent backIntent = new Intent(context, MainActivity.class);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Stays null for an unknown category or an unresolved lookup, and the tap then opens only
        // MainActivity.
        Intent foregroundIntent = null;

        switch (category) {
            case Category.Message.VIEW_MESSAGE:
                long waitStaffId = message.containsKey(Category.Message.Extras.EXTRA_WAIT_STAFF_ID) ?
                        Long.valueOf(message.get(Category.Message.Extras.EXTRA_WAIT_STAFF_ID))
                        :
                        0;

                long messageId = message.containsKey(Category.Message.Extras.EXTRA_MESSAGE_ID) ?
                        Long.valueOf(message.get(Category.Message.Extras.EXTRA_MESSAGE_ID))
                        :
                        0;

                // Both ids must be positive; otherwise the tap opens only MainActivity.
                if (waitStaffId > 0 && messageId > 0) {
                    ArrayMap<Long, User> waiterMap = data.fetchDbWaiters(
                            new long[]{waitStaffId},
                            new long[]{0}
                    ).toBlocking().first();

                    Waiter waiter = (Waiter) waiterMap.get(waitStaffId);
                    if (waiter != null) {
                        // Only the waiter's first restaurant is looked up. A waiter without
                        // restaurants gets no detail screen.
                        if (waiter.restaurantList != null && !waiter.restaurantList.isEmpty()) {
                            long restaurantId = waiter.restaurantList.get(0);

                            ArrayMap<Long, Restaurant> waiterRestaurant = data.fetchDbEstablishments(
                                    new long[]{restaurantId},
                                    new long[]{0}
                            ).toBlocking().first();

                            Restaurant restaurant = waiterRestaurant.get(restaurantId);

                            try {
                                // A failed message fetch is logged, and the tap falls back to
                                // MainActivity alone.
                                Message message1 = data.fetchMessage(messageId).toBlocking().firstOrDefault(null);
                                if (message1 != null) {
                                    // The detail screen needs waiter, restaurant and message
                                    // together; if any is missing, no foreground intent is set.
                                    if (restaurant != null) {
                                        foregroundIntent = new Intent(context, PostDetailActivity.class);
                                        foregroundIntent.putExtra("extra_waiter", waiter);
                                        foregroundIntent.putExtra("extra_restaurant", restaurant);
                                        foregroundIntent.putExtra("extra_message", message1);
                                    }
                                }
                            } catch (Exception e) {
                                Timber.e(e, e.getMessage());
                            }
                        }
                    }
                }

                break;
            case Category.Followers.VIEW_FOLLOWERS:
                foregroundIntent = new Intent(context, MyFollowersActivity.class);
                break;
            case Category.TableRequest.VIEW_TABLE_REQUEST: {
                long requestId = message.containsKey(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID) ?
                        Long.valueOf(message.get(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID))
                        : 0;

                if (requestId > 0) {
                    // getTableRequest also persists the request locally when it is found.
                    TableRequest tableRequest = getTableRequest(data, requestId);

                    if (tableRequest != null) {

                        // Fetch the requesting user and store it locally
                        UsersApi.UserBulk.Request bulkRequest = new UsersApi.UserBulk.Request();
                        bulkRequest.userIds = new long[]{tableRequest.userId};

                        UsersApi.UserBulk.Response userRes = data.fetchUser(bulkRequest)
                                .toBlocking()
                                .firstOrDefault(null);

                        if (userRes != null && userRes.userArrayMap != null &&
                                !userRes.userArrayMap.isEmpty()) {
                            ArrayList<User> users = new ArrayList<>();
                            users.addAll(userRes.userArrayMap.values());
                            data.writeDbUsers(users);
                        }

                        foregroundIntent = new Intent(context, InboxActivity.class);

                        foregroundIntent.putExtra("extra_tablerequest_detail", tableRequest);
                        // extra_my_requests is true when the session user is neither the waiter
                        // nor the final waiter. For example, session user 5 with waiterId 9 and
                        // finalWaiterId 0 gives true. Without an initialized session the extra is
                        // omitted.
                        if (SessionManager.isInitialized()) {
                            SessionUser session = SessionManager.getSessionUser();
                            foregroundIntent.putExtra("extra_my_requests",
                                    tableRequest.waiterId != session.userId &&
                                            tableRequest.finalWaiterId != session.userId);
                        }
                    }
                }

                break;
            }
            case Category.Schedule.VIEW_SCHEDULE: {
                foregroundIntent = new Intent(Intent.ACTION_VIEW);
                foregroundIntent.setData(Uri.parse("melroro://viewschedule"));
                break;
            }
            case Category.BusinessCard.VIEW_BIZ_CARD: {
                foregroundIntent = new Intent(Intent.ACTION_VIEW);
                foregroundIntent.setData(Uri.parse("melroro://viewbizcard"));
                break;
            }
            case Category.Invites.VIEW_INVITES: {
                foregroundIntent = new Intent(Intent.ACTION_VIEW);
                foregroundIntent.setData(Uri.parse("melroro://viewinvites"));
                break;
            }
        }

        // Each content intent uses its notification's id as request code. Android matches pending
        // intents by their intents (action, data, component, not extras) plus request code, so a
        // later notification does not replace the extras of an earlier one.
        resultPendingIntent = foregroundIntent == null ?
                PendingIntent.getActivities(context, notifId, new Intent[]{backIntent}, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getActivities(context, notifId, new Intent[]{
                backIntent,
                foregroundIntent
        }, PendingIntent.FLAG_UPDATE_CURRENT);
        return resultPendingIntent;
    }

    /**
     * Fetches the table request and persists it when found.
     */
    private static TableRequest getTableRequest(NotificationContract.Data data, long tableRequestId) {
        // Any exception from the fetch or from persisting is logged and swallowed. If persisting
        // throws after a successful fetch, the fetched request is still returned.
        TableRequest tableRequest = null;
        try {
            tableRequest = data.fetchTableRequest(tableRequestId)
                    .toBlocking()
                    .firstOrDefault(null);

            if (tableRequest != null) {
                data.persistTableRequest(tableRequest);
            }

        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
        return tableRequest;
    }

    /**
     * Maps one action name to a button: a localized label, a check or close icon by API level, and
     * a broadcast carrying the fetched table request. Returns null when the request id is missing
     * or not positive, when the fetch yields nothing, or when the name matches no case.
     */
    private static NotificationCompat.Action getPendingAction(
            Context context, int notifId, NotificationContract.Data data, String action, Map<String, String> message) {

        // Prepare intent for action.
        Intent dismissIntent = new Intent(context, MainActivity.class);
        dismissIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Intent actionIntent = null;
        String actionName = null;
        // Default icon for names matching no case; those return null before it is used.
        int drawableIc = R.drawable.ic_check;

        switch (action) {
            case Actions.TAKE_TABLE_REQUEST: {

                actionName = context.getString(R.string.action_confirm_table_request);

                long requestId = message.containsKey(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID) ?
                        Long.valueOf(message.get(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID))
                        : 0;

                if (requestId > 0) {
                    TableRequest tableRequest = getTableRequest(data, requestId);

                    if (tableRequest != null) {
                        // This literal is the package name plus ACTION_PREFIX plus the constant:
                        // "com.melroro.android" + ".actions." + "TAKE_TR". Keep these strings in
                        // step with the Actions values and whatever receives them.
                        actionIntent = new Intent("com.melroro.android.actions.TAKE_TR");
                        actionIntent.putExtra("extra_table_request", tableRequest);
                    }
                }

                drawableIc = Build.VERSION.SDK_INT > 19 ? R.drawable.ic_check_gray_24dp_inset : R.drawable.ic_check_white_24dp_png;
                break;
            }
            case Actions.ACCEPT_OFFER: {

                actionName = context.getString(R.string.action_accept_offer);

                long requestId = message.containsKey(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID) ?
                        Long.valueOf(message.get(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID))
                        : 0;

                // Same pattern as the take action, with the accept broadcast action string.
                if (requestId > 0) {
                    TableRequest tableRequest = getTableRequest(data, requestId);

                    if (tableRequest != null) {
                        actionIntent = new Intent("com.melroro.android.actions.ACCEPT_OFFER");
                        actionIntent.putExtra("extra_table_request", tableRequest);
                    }
                }

                drawableIc = Build.VERSION.SDK_INT > 19 ? R.drawable.ic_check_gray_24dp_inset : R.drawable.ic_check_white_24dp_png;
                break;
            }
            case Actions.DECLINE_OFFER: {

                actionName = context.getString(R.string.action_decline_offer);

                long requestId = message.containsKey(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID) ?
                        Long.valueOf(message.get(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID))
                        : 0;

                // Same pattern as the take action, with the decline broadcast action string and a
                // close icon.
                if (requestId > 0) {
                    TableRequest tableRequest = getTableRequest(data, requestId);

                    if (tableRequest != null) {
                        actionIntent = new Intent("com.melroro.android.actions.DECLINE_OFFER");
                        actionIntent.putExtra("extra_table_request", tableRequest);
                    }
                }

                drawableIc = Build.VERSION.SDK_INT > 19 ? R.drawable.ic_close_gray_24dp_inset : R.drawable.ic_close_white_24dp_png;
                break;
            }
            case Actions.CANCEL_TABLE_REQUEST: {

                actionName = context.getString(R.string.action_cancel_table_request);

                long requestId = message.containsKey(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID) ?
                        Long.valueOf(message.get(Category.TableRequest.Extras.EXTRA_TABLE_REQUEST_ID))
                        : 0;

                // Same pattern as the take action, with the cancel broadcast action string and a
                // close icon.
                if (requestId > 0) {
                    TableRequest tableRequest = getTableRequest(data, requestId);

                    if (tableRequest != null) {
                        actionIntent = new Intent("com.melroro.android.actions.CANCEL_TR");
                        actionIntent.putExtra("extra_table_request", tableRequest);
                    }
                }

                drawableIc = Build.VERSION.SDK_INT > 19 ? R.drawable.ic_close_gray_24dp_inset : R.drawable.ic_close_white_24dp_png;

                break;
            }
        }

        // No table request was found or the name is unknown, so the caller leaves this button out.
        if (actionIntent == null) {
            return null;
        }

        // Every action broadcast carries the notification id alongside the table request.
        actionIntent.putExtra(Category.NOTIFICATION_ID, notifId);
        // setPackage limits delivery of the broadcast to receivers in this app's own package.
        actionIntent.setPackage(context.getPackageName());

        // Broadcasts use the notification id as request code, so each notification keeps its own
        // pending intent for each action string.
        PendingIntent actionPendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        notifId,
                        actionIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Action pendingAction =
                new NotificationCompat.Action(
                        drawableIc,
                        actionName,
                        actionPendingIntent);

        return pendingAction;
    }

    /**
     * Process-wide counter whose first id is 1. AtomicInteger makes concurrent callers get
     * distinct values, and after Integer.MAX_VALUE the count wraps to negative ids.
     */
    public static class NotificationID {
        private static final AtomicInteger c = new AtomicInteger(0);

        public static int getID() {
            return c.incrementAndGet();
        }
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so values such as "1"
     * or "yes" leave sound and vibration on.
     */
    private static boolean isMuted(Map<String, String> message) {
        boolean muted = false;

        if (message.containsKey("mute")) {
            muted = Boolean.parseBoolean(message.get("mute"));
        }

        return muted;
    }

    /**
     * Parsed the same way as mute: only "true" in any case suppresses the notification, and a
     * missing key means it is shown.
     */
    private static boolean isSilent(Map<String, String> message) {
        boolean silent = false;

        if (message.containsKey("silent")) {
            silent = Boolean.parseBoolean(message.get("silent"));
        }

        return silent;
    }
}
