/*
 * Wraps FragmentManager transactions in one-call helpers that begin, apply and commit a single
 * change, some of them also pushing a back-stack entry named by a random UUID. Given a null
 * fragment, the four-argument add, remove and show record a NullPointerException with HockeyApp's
 * ExceptionHandler and return instead of throwing. A shared main transaction lets a caller begin
 * one, fill it elsewhere and commit it later. beginMainTransaction must come first, and
 * closeMainTransaction abandons the transaction without committing it.
 */
package com.quarenor.ui.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.UUID;

import net.hockeyapp.android.ExceptionHandler;

@SuppressWarnings("UnusedDeclaration")
public class FragmentHelper {

    /**
     * True from beginMainTransaction until the next commit or close; commitMainTransaction does
     * nothing while it is false.
     */
    private static boolean isRunning;
    private static FragmentTransaction mMainTransaction;

    public static FragmentTransaction beginMainTransaction(FragmentManager fragmentManager) {
        if (!isRunning) {
            isRunning = true;
        }
        // A new transaction is begun on every call, so a second begin drops the first uncommitted
        // one.
        mMainTransaction = fragmentManager.beginTransaction();
        return mMainTransaction;
    }

    public static void commitMainTransaction() {
        if (isRunning) {
            isRunning = false;
            mMainTransaction.commit();
            mMainTransaction = null;
        }
    }

    public static void closeMainTransaction() {
        // Clears only the flag. The transaction stays referenced, so getMainTransaction still
        // returns it, but a later commitMainTransaction does nothing.
        isRunning = false;
    }

    public static boolean isMainTransactionCommitted() {
        // Also true when no main transaction was ever begun, or after closeMainTransaction.
        return isRunning == false;
    }

    public static FragmentTransaction getMainTransaction() {
        return mMainTransaction;
    }

    public static void swapFragments(FragmentManager fm, Fragment toAdd, int container, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.replace(container, toAdd, tag);
        // fragment open transition
        transaction.setTransition(4097);
        // A random name makes every entry unique, so none can be popped by name; popLastBackStack
        // and popEntireBackStack pop by position instead.
        transaction.addToBackStack(UUID.randomUUID().toString());
        transaction.commit();
    }

    public static void add(FragmentManager fm, Fragment fragment, int container, String tag, boolean startBackStack) {
        // Without a back stack this goes through the null-checked add below; the back-stack branch
        // has no null check.
        if (startBackStack == false) {
            add(fm, fragment, container, tag);
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(container, fragment, tag);
            ft.addToBackStack(UUID.randomUUID().toString());
            ft.commit();
        }
    }

    /**
     * Adds the fragment to specified container
     *
     * @param fm        the fragmentmanager
     * @param frag      fragment to add
     * @param container the container view id
     * @param tag       the fragment tag
     */
    public static void add(FragmentManager fm, Fragment frag, int container, String tag) {
        if (frag != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(container, frag, tag);
            transaction.commit();
        } else {
            final String reason = "Tried to add null fragment!";
            ExceptionHandler.saveException(new NullPointerException(reason), null);
        }
    }

    public static void replaceInBackstack(FragmentManager fm, Fragment toAdd, int container, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(container, toAdd, tag);
        transaction.addToBackStack(UUID.randomUUID().toString());
        transaction.commit();
    }

    public static void replace(FragmentManager fm, Fragment fragment, int container, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(container, fragment, tag);
        transaction.commit();
    }

    public static void replace(FragmentManager fm, Fragment fragment, int container) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(container, fragment);
        transaction.commit();
    }

    public static void remove(FragmentManager fm, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        } else {
            final String reason = "Tried to remove null fragment!";
            ExceptionHandler.saveException(new NullPointerException(reason), null);
        }
    }

    /**
     * Removes first occurence of fragment that matches tag
     * @param fm the current fragment manager
     * @param tag the tag
     */
    public static void remove(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag );
        if (fragment != null) {
            remove( fm, fragment);
        } else {
            // A tag with no fragment is reported like a null fragment, and nothing is committed.
            final String reason = "Tried to remove null fragment!";
            ExceptionHandler.saveException(new NullPointerException(reason), null);
        }
    }

    /**
     * Removes all occurrences of given tag
     * @param fm current fragmentmanager
     * @param tag the tag of the fragment
     */
    public static void removeAll(FragmentManager fm, String tag) {
        // get an edittransaction
        FragmentTransaction transaction = fm.beginTransaction();
        // loop over all fragments of the current activity
        for (Fragment frag : fm.getFragments()) {
            if (frag != null) {
                // Tags match ignoring case, so "Chat" and "chat" are both removed. A null tag
                // matches nothing, and the transaction is then still committed, empty.
                if (frag.getTag() != null && frag.getTag().equalsIgnoreCase(tag)){
                    transaction.remove(frag);
                }
            }
        }
        // and commit
        transaction.commit();
    }

    public static void attach(FragmentManager fm, Fragment toAttach) {
        // No null check here, unlike detach; a fragment that is not detached is left alone.
        if (toAttach.isDetached()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.attach(toAttach);
            // commitAllowingStateLoss does not throw after the activity has saved its state, but
            // the change can be lost if the activity is restored from that state. detach below
            // works the same way.
            transaction.commitAllowingStateLoss();
        }
    }

    public static void detach(FragmentManager fm, Fragment fragment) {
        if (fragment != null && !fragment.isDetached()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.detach(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public static void hide(FragmentManager fm, Fragment fragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fragment);
        transaction.commit();
    }

    public static void show(FragmentManager fm, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        } else {
            final String reason = "Tried to show null fragment!";
            ExceptionHandler.saveException(new NullPointerException(reason), null);
        }
    }

    public static void popLastBackStack(FragmentManager fm) {
        // Pops only the top entry, asynchronously; an empty back stack is left as is.
        fm.popBackStack();
    }

    /**
     * A null name with the inclusive flag pops every entry on the back stack.
     */
    public static void popEntireBackStack(FragmentManager fm) {
        // 1 = pop back stack inclusive
        fm.popBackStack(null, 1);
    }
}
