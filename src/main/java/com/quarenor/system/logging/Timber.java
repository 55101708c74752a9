/*
 * Static logging facade that forwards every call to each planted Tree in order, once per call. If
 * no tree is planted, logging does nothing. HollowTree supplies empty bodies for every level, so a
 * subclass overrides only the levels it records.
 */
package com.quarenor.system.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Timber {

	/**
	 * Iteration reads a snapshot, so planting during a log call throws no
	 * ConcurrentModificationException, and the new tree sees only later messages.
	 */
	private static final List<Tree> FOREST = new CopyOnWriteArrayList<Tree>();

	public static void d(final Object... message) {
		for (final Tree tree : FOREST) {
			tree.d(message);
		}
	}

	public static void d(final Throwable t, final Object... message) {
		for (final Tree tree : FOREST) {
			tree.d(t, message);
		}
	}

	public static void i(final Object... message) {
		for (final Tree tree : FOREST) {
			tree.i(message);
		}
	}

	public static void i(final Throwable t, final Object... message) {
		for (final Tree tree : FOREST) {
			tree.i(t, message);
		}
	}

	public static void w(final Object... message) {
		for (final Tree tree : FOREST) {
			tree.w(message);
		}
	}

	public static void w(final Throwable t, final Object... message) {
		for (final Tree tree : FOREST) {
			tree.w(t, message);
		}
	}

	public static void e(final Object... message) {
		for (final Tree tree : FOREST) {
			tree.e(message);
		}
	}

	public static void e(final Throwable t, final Object... message) {
		for (final Tree tree : FOREST) {
			tree.e(t, message);
		}
	}

	/**
	 * The list has no duplicate check, so planting one tree twice makes it receive each message
	 * twice. Trees cannot be removed.
	 */
	public static void plant(final Tree tree) {
		FOREST.add(tree);
	}

	private Timber() {
	}

	/**
	 * Every method is a no-op, so a subclass that skips a level drops that level's messages.
	 */
	public static class HollowTree implements Tree {
		@Override
		public void d(final Object... message) {
		}

		@Override
		public void d(final Throwable t, final Object... message) {
		}

		@Override
		public void i(final Object... message) {
		}

		@Override
		public void i(final Throwable t, final Object... message) {
		}

		@Override
		public void w(final Object... message) {
		}

		@Override
		public void w(final Throwable t, final Object... message) {
		}

		@Override
		public void e(final Object... message) {
		}

		@Override
		public void e(final Throwable t, final Object... message) {
		}
	}

	public interface Tree {
		void i(Throwable t, Object... message);

		void i(Object... message);

		void d(Throwable t, Object... message);

		void d(Object... message);

		void w(Throwable t, Object... message);

		void w(Object... message);

		void e(Throwable t, Object... message);

		void e(Object... message);
	}
}
