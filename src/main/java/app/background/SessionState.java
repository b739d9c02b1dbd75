/*
 * Holds a private push state that starts out as PushState.UNKNOWN.
 */
package app.background;

import push.PushState;

public class SessionState
{
		private PushState state = PushState.UNKNOWN;
	
}
