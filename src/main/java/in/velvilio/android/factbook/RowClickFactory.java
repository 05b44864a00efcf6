package in.velvilio.android.factbook;

import android.view.View;

import in.velvilio.android.factbook.utils.ClickListenerFactory;

/**
 * Gives each row's favorite button a listener bound to this fragment, plus that row's code and
 * root view.
 */
final class RowClickFactory implements ClickListenerFactory
{
    final SearchListFragment2 holder;

    RowClickFactory(SearchListFragment2 holder)
    {
        this.holder = holder;
    }

    /**
     * id and title are not used; only code and rootView reach the listener.
     */
    @Override
    public View.OnClickListener createClickListener(View rootView, long id, String code, String title)
    {
        return new RowClickListener(this, code, rootView);
    }
}
