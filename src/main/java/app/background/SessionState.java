package app.background;

import state.PushState;

public class SessionState
{
		private PushState state = PushState.UNKNOWN;
	
}
