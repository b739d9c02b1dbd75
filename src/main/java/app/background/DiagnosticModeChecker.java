/*
 * Keeps a NotificationAction and reports on diagnostic mode; isEnabled returns true whatever
 * settings it holds.
 */
package app.background;

import model.NotificationAction;

public class DiagnosticModeChecker
{
	private NotificationAction settings;

	public DiagnosticModeChecker(NotificationAction settings)
	{
		this.settings = settings;

	}

	public boolean isEnabled()
	{

		return true;

	}
}
