/*
 * Dialog button handler that closes its InstallProviderFragment on click, whichever dialog or
 * button raised it.
 */
package in.velvilio.android.factbook;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    private final InstallProviderFragment fragment;

    CancelClickListener(InstallProviderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.dismiss();
    }
}
