/*
 * Holds the app's storage locations as static strings: image, video and root folders under
 * /AutoReply, each with a trailing-slash form, plus a file extension.
 */
package app.main.storage;

public final class AppPaths {

    public static String statusImagesPath = "/AutoReply/StatusImages";
    public static final AppPaths INSTANCE = new AppPaths();
    /**
     * This value is built once when the class initializes, so assigning statusImagesPath later
     * does not change it.
     */
    public static String statusImagesFolder = statusImagesPath + "/";
    public static String statusVideosPath = "/AutoReply/StatusVideos";
    public static String statusVideosFolder = statusVideosPath + "/";
    public static String autoReplyPath = "/AutoReply";
    public static String autoReplyFolder = "/AutoReply/";
    public static String fileExtension = ".autoreply";
}
