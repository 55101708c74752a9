/*
 * Turns the server's registration validation errors, keyed first by form field and then by error
 * name, into user-facing text. A static table maps each of six fields and their known error names
 * to string resources. getMessage walks the fields in the error data and appends one line for each
 * known field. Each line comes from getResolveError, which picks the first mapped error; for
 * required-field errors it also adds the field's label, found by reflection.
 */
package com.quarenor.model.exception;

import android.content.Context;

import com.quarenor.R;
import com.quarenor.model.data.RegisterCreateErrorData;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class RegisterCreationErrorMapper {

    /**
     * Built once when the class loads and shared by all instances. Its field keys must match the
     * names getMessage checks, because getResolveError looks up a field's inner map without a null
     * check.
     */
    private static Map<String, Map<String, Integer>> errorToResourceMapping = new HashMap<>();

    static {
        Map<String, Integer> firstNameErrorsMapping = new HashMap<>();
        firstNameErrorsMapping.put("isRequired", R.string.register_required_message);
        firstNameErrorsMapping.put("firstNameFormat", R.string.register_spam_error);
        firstNameErrorsMapping.put("firstNameSpam", R.string.register_spam_error);
        firstNameErrorsMapping.put("containsBadWord", R.string.register_badword_error);
        firstNameErrorsMapping.put("invalidWords", R.string.register_invalid_word_error);
        errorToResourceMapping.put("firstName", firstNameErrorsMapping);

        Map<String, Integer> passwordErrorsMapping = new HashMap<>();
        passwordErrorsMapping.put("isRequired", R.string.register_required_message);
        passwordErrorsMapping.put("tooShort", R.string.register_password_minLength_error);
        errorToResourceMapping.put("password", passwordErrorsMapping);

        Map<String, Integer> genderErrorsMapping = new HashMap<>();
        genderErrorsMapping.put("isRequired", R.string.register_required_message);
        genderErrorsMapping.put("invalidEnum", R.string.register_invalidGender_error);
        errorToResourceMapping.put("gender", genderErrorsMapping);

        Map<String, Integer> birthDateErrorsMapping = new HashMap<>();
        birthDateErrorsMapping.put("isRequired", R.string.register_required_message);
        birthDateErrorsMapping.put("isNumeric", R.string.register_birthdaynumeric_error);
        birthDateErrorsMapping.put("tooOld", R.string.register_birthday_old_error);
        birthDateErrorsMapping.put("tooYoung", R.string.register_birthday_young_error);
        errorToResourceMapping.put("birthdate", birthDateErrorsMapping);

        Map<String, Integer> locationErrorsMapping = new HashMap<>();
        locationErrorsMapping.put("isRequired", R.string.register_required_message);
        errorToResourceMapping.put("location", locationErrorsMapping);

        Map<String, Integer> emailErrorsMapping = new HashMap<>();
        emailErrorsMapping.put("isRequired", R.string.register_required_message);
        emailErrorsMapping.put("invalidEmail", R.string.register_email_format_error);
        emailErrorsMapping.put("emailBlocked", R.string.register_email_blocked_error);
        emailErrorsMapping.put("isInUse", R.string.register_email_used_error);
        emailErrorsMapping.put("isDeleted", R.string.register_email_deleted_error);
        emailErrorsMapping.put("domainBlocked", R.string.register_email_domainblocked_error);
        errorToResourceMapping.put("email", emailErrorsMapping);

    }

    /**
     * Used to resolve string resources here, while the general-error fallbacks go through Sentence
     * instead.
     */
    private final Context mContext;

    public RegisterCreationErrorMapper(Context context) {
        this.mContext = context;
    }

    /**
     * Null data yields the general error text, while non-null but empty data yields an empty
     * message. Fields outside the six known names are skipped. Each resolved field adds its text
     * plus a newline; for example, password with tooShort gives the minimum-length text followed
     * by a newline.
     */
    public String getMessage(RegisterCreateErrorData errorData) {
        String message = "";
        if (errorData != null) {
            for (Map.Entry<String, Map<String, Boolean>> errorToBooleanMappingPerField : errorData.entrySet()) {
                Map<String, Boolean> errorToBooleanMapping =
                        errorToBooleanMappingPerField.getValue();
                if (errorToBooleanMappingPerField.getKey().equals("firstName")) {
                    message += getResolveError("firstName", errorToBooleanMapping) + "\n";
                } else if (errorToBooleanMappingPerField.getKey().equals("password")) {
                    message += getResolveError("password", errorToBooleanMapping) + "\n";
                } else if (errorToBooleanMappingPerField.getKey().equals("gender")) {
                    message += getResolveError("gender", errorToBooleanMapping) + "\n";
                } else if (errorToBooleanMappingPerField.getKey().equals("birthdate")) {
                    message += getResolveError("birthdate", errorToBooleanMapping) + "\n";
                } else if (errorToBooleanMappingPerField.getKey().equals("location")) {
                    message += getResolveError("location", errorToBooleanMapping) + "\n";
                } else if (errorToBooleanMappingPerField.getKey().equals("email")) {
                    message += getResolveError("email", errorToBooleanMapping) + "\n";
                }
            }
        } else {
            message = Sentence.get(R.string.error_general);
        }
        return message;
    }

    /**
     * Only the error names are read; the Boolean values are ignored. The first name, in the map's
     * iteration order, that has a resource decides the result, so each field reports at most one
     * error.
     */
    private String getResolveError(String field, Map<String, Boolean> errorToBooleanMapping) {
        for (String serviceError : errorToBooleanMapping.keySet()) {
            Integer resourceString = errorToResourceMapping.get(field).get(serviceError);
            // Unmapped error names are logged and skipped. If none of them map, the general error
            // text is returned after the loop.
            if (resourceString == null) {
                Timber.w("Server returned a not mapped error for field " + field + ": "
                        + serviceError);
                continue;
            }
            // A required error becomes the register_error text followed by the field's label. For
            // example, field birthdate reads R.string.register_birthdate_label by name.
            if (resourceString == R.string.register_required_message) {
                // Looks up the field's label resource by name, e.g. register_email_label
                try {
                    Object object = R.string.class.newInstance();
                    Field msgField = R.string.class.getField("register_" + field + "_label");
                    return mContext.getString(R.string.register_error)
                            + mContext.getString(msgField.getInt(object));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mContext.getString(resourceString);
        }
        return Sentence.get(R.string.error_general);
    }

}
