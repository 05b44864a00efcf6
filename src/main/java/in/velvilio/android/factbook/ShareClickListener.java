package in.velvilio.android.factbook;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.utils.StringUtils;

/**
 * Builds a plain-text share for one category row, using the format strings held by the adapter.
 */
final class ShareClickListener implements View.OnClickListener {

    final String name;

    final String data;

    final CategoryViewHolder holder;

    /**
     * The name and data are captured at bind time, so a click shares the row that was bound with
     * this listener.
     */
    ShareClickListener(final CategoryViewHolder holder, final String name, final String data) {
        this.holder = holder;
        this.name = name;
        this.data = data;
    }

    @Override
    public final void onClick(final View unused) {
        // Construct the subject line for the share intent.
        String subject =
                String.format(
                        this.holder.owner.shareSubjectFormat,
                        this.name,
                        this.holder.owner.countryName);

        // Construct the text line for the share intent.
        String text =
                String.format(
                        this.holder.owner.shareTextFormat,
                        this.name,
                        this.holder.owner.countryName,
                        this.data);

        // Construct the title for the share chooser.
        String title =
                String.format(this.holder.owner.shareToFormat, this.name);

        // This is the adapter's context, so starting the chooser depends on that context being
        // able to start activities.
        final Context context = this.holder.owner.context;

        // Check the arguments.
        Preconditions.checkNotNull(context, "context cannot be null");
        Preconditions.checkArgument(!StringUtils.isNullOrEmpty(text),
                "text cannot be null or empty");
        Preconditions.checkArgument(!StringUtils.isNullOrEmpty(title),
                "description cannot be null or empty");

        // Construct the sharing intent.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The type must be set for the chooser to list apps that accept plain text.
        intent.setType("text/plain");

        // Allow the user to pick the app to share with from a list.
        context.startActivity(Intent.createChooser(intent, title));
    }
}
