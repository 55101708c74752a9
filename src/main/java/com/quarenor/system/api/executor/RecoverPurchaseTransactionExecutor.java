/*
 * Replays verification for each purchase stored locally in the PENDING state, running a
 * VerifyOrderExecutor for each row. It reports under RESULT_SUCCESS whether all of them went
 * through. A failed verification marks the result false, but the loop goes on with the next row,
 * and a failure in the query itself also yields false. There is no state, so parcelling writes and
 * reads nothing.
 */
package com.quarenor.system.api.executor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProvider;

public class RecoverPurchaseTransactionExecutor extends Executor
{
    public RecoverPurchaseTransactionExecutor()
    {
        super();
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException
    {
        boolean allRecovered = true;
        Cursor cursor = null;
        try
        {
            ContentResolver cr = context.getContentResolver();
            // Selects the pending rows from the purchase table; a null cursor skips the loop and
            // leaves the result true.
            cursor = cr.query(TwooContentProvider.PURCHASE_URI, null, "state=?", new String[]{String.valueOf("PENDING")}, null);

            while (cursor != null && cursor.moveToNext())
            {
                // Columns are read by position, so indexes 1, 3, 4 and 5 must match the purchase
                // table layout for order id, data, signature and token.
                String orderId = cursor.getString(1);
                String data = cursor.getString(3);
                String signature = cursor.getString(4);
                String token = cursor.getString(5);
                // Re-verify each pending purchase
                VerifyOrderExecutor verifyOrderExecutor = new VerifyOrderExecutor("", orderId, data, signature, token);
                try
                {
                    // The verifier's returned Bundle is ignored; only a thrown ApiException counts
                    // as a failure.
                    verifyOrderExecutor.execute(manager, context);
                }
                catch (ApiException e)
                {
                    // One failure does not stop the loop; e.g. with three pending rows where the
                    // second fails, the first and third are still verified and the result is
                    // false.
                    allRecovered = false;
                }
            }
        }
        catch (Exception e)
        {
            // Any other exception, such as one from the query or the cursor, ends the loop and
            // reports false instead of propagating.
            allRecovered = false;
        }
        finally
        {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null)
                cursor.close();
        }

        Bundle result = new Bundle();
        // With no pending rows this stays true.
        result.putBoolean(RESULT_SUCCESS, allRecovered);

        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // No state to write
    }

    public static Parcelable.Creator<RecoverPurchaseTransactionExecutor> CREATOR = new Parcelable.Creator<RecoverPurchaseTransactionExecutor>()
    {
        @Override
        public RecoverPurchaseTransactionExecutor createFromParcel(Parcel source)
        {
            return new RecoverPurchaseTransactionExecutor(source);
        }

        @Override
        public RecoverPurchaseTransactionExecutor[] newArray(int size)
        {
            return new RecoverPurchaseTransactionExecutor[size];
        }
    };

    private RecoverPurchaseTransactionExecutor(Parcel in)
    {
    }
}
