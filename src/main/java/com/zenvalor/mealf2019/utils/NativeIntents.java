/*
 * Each of the five public helpers builds an implicit Intent and passes it to start, which adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as the platform requires for
 * starting an activity outside one. openFileIntent instead exposes the file through a FileProvider
 * content URI, grants read access to the receiving app, picks a MIME type from the file extension,
 * and turns each failure into an IOException. The other helpers trim their input first, so a null
 * argument throws NullPointerException.
 */
package com.zenvalor.mealf2019.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * Hands a phone number, e-mail address, web address or local file to the device's own apps.
 * The call/e-mail/sms/web helpers let ActivityNotFoundException reach the caller, which shows a
 * "not supported" toast.
 */
public class NativeIntents {

    private static final String FILE_PROVIDER_AUTHORITY = "com.zenvalor.mealf2019.provider";

    public static void callIntent(Context context, String number) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        start(context, intent);
    }

    public static void emailIntent(Context context, String email) {
        // SENDTO with a mailto URI limits the choice to e-mail apps; the address also goes in
        // EXTRA_EMAIL for apps that read the recipient from there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.trim()});
        start(context, intent);
    }

    public static void smsIntent(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number.trim()));
        start(context, intent);
    }

    public static void webIntent(Context context, String url) {
        String address = url.trim();
        if (!address.startsWith("http://") && !address.startsWith("https://")) {
            address = "http://" + address;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    /**
     * Opens a downloaded file (document, badge PDF, image...) in a viewer app. Throws IOException
     * when the file cannot be read or no app can open it, so that callers fall back to fetching it.
     */
    public static void openFileIntent(Context context, File file) throws IOException {
        // Checked first so a missing or unreadable file fails with FileNotFoundException, itself
        // an IOException, before the provider is asked.
        if (!file.exists() || !file.canRead()) {
            throw new FileNotFoundException(file.getPath());
        }
        Uri uri;
        try {
            // getUriForFile throws IllegalArgumentException when none of the provider's configured
            // paths covers the file; rewrapping gives callers one exception type to handle.
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            throw new IOException("No provider path for " + file, e);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType(file.getName()));
        // Without this grant the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            throw new IOException("No application can open " + file, e);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String mimeType(String fileName) {
        // ENGLISH keeps lower-casing independent of the device locale, so "REPORT.PDF" always
        // gives "pdf".
        String name = fileName.toLowerCase(Locale.ENGLISH);
        int dot = name.lastIndexOf('.');
        // A name without a dot gives an empty extension, which falls through to the default
        // branch.
        String ext = dot >= 0 ? name.substring(dot + 1) : "";
        switch (ext) {
            case "pdf":
                return "application/pdf";
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls":
                return "application/vnd.ms-excel";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "ppt":
                return "application/vnd.ms-powerpoint";
            case "pptx":
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "txt":
                return "text/plain";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "mp4":
                return "video/mp4";
            case "mp3":
                return "audio/mpeg";
            case "zip":
                return "application/zip";
            default:
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                return type != null ? type : "*/*";
        }
    }
}
