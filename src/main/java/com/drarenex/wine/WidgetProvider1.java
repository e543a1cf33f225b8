/*
 * Sets up the provider for a one-slot widget showing today only, with its layout and its single
 * date and emoji view pair.
 */
package com.drarenex.wine;

public class WidgetProvider1 extends WidgetProvider {

    public WidgetProvider1() {
        super();
        this.setCalendarLayoutID(R.layout.widget_provider1);
        this.setCalendarItemsID(new CalendarItem[] {
                new CalendarItem(R.id.date1, R.id.emoji1),
        });
    }

}
