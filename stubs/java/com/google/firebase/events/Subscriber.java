// Stand-in for Firebase's event subscriber, which the library's caller hands in.
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Subscriber {
	<T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
