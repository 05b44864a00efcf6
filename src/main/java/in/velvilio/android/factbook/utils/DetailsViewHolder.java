/*
 * Holds the views of a details row, looked up once from its container. The title is always looked
 * up. The subtitle and favorites button are looked up only when detailsVisibility is VISIBLE;
 * otherwise they are null.
 */
package in.velvilio.android.factbook.utils;

import android.view.View;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.R;

public final class DetailsViewHolder {
	
	final View container;
	ClickListenerFactory favoriteClickFactory;
    
    final TextView titleView;
    final TextView subtitleView;
    final SubtitleVisibility detailsVisibility;
    public final View favoritesButton;
    
    public DetailsViewHolder(final View container, final SubtitleVisibility detailsVisibility) {
    	// Guava's checkNotNull throws NullPointerException with this message, so a bad argument
    	// fails here rather than at a later lookup.
    	Preconditions.checkNotNull(container, "container cannot be null");
    	Preconditions.checkNotNull(detailsVisibility, "detailsVisibility cannot be null");
    	
    	this.container = container;
        this.detailsVisibility = detailsVisibility;
        this.titleView = container.findViewById(android.R.id.text1);
        if (detailsVisibility == SubtitleVisibility.VISIBLE) {
        	this.subtitleView = container.findViewById(android.R.id.text2);
        	this.favoritesButton = container.findViewById(R.id.action_favorites);        	
        }
        else {
        	this.subtitleView = null;
        	this.favoritesButton = null;        	
        }
    }
}
