/*
 * Looks up a value for one source when run, and holds it so other threads can read it under
 * synchronization.
 */
package io.selrerix.android.task;

final class ValueFetcher implements Runnable {

	private String result;
	private String source;

	public ValueFetcher(String source) {
		this.source = source;
	}

	private synchronized void setResult(String result) {
		this.result = result;
	}

	public final synchronized String getResult() {
		return result;
	}

	@Override
	public final void run() {
		try {
			// On any exception the result stays null.
			setResult(ValueLookup.fetchValue(source));
		} catch (Exception e) {
		}

	}

}
