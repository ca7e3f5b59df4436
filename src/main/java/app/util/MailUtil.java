/*
 * Opens the system chooser for a mailto intent, with the recipient, subject and body URI-encoded
 * into the address and its query.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MailUtil
{
    public static final void sendMail(Context context, String email, String subject, String message)
    {
        sendMailWithChooser(context, email, subject, message, "Send mail...");
    }

    public static final void sendMailWithChooser(Context context, String email, String subject, String message, String chooserTitle)
    {
        // Encoding each part keeps characters such as '&', '?' or spaces in the subject or body
        // from breaking the mailto query.
        final String uri = "mailto:" +
                Uri.encode(email) +
                "?subject=" +
                Uri.encode(subject) +
                "&body=" +
                Uri.encode(message);
        final Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse(uri));
        context.startActivity(Intent.createChooser(i, chooserTitle));
    }
}
