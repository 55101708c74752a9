package com.cm.kinfoc;

/**
 * The sender that the report client hands its HTTP requests to; {@link KHttpGeter} is the one
 * written. Absent from every copy; its callers call no member of it.
 */
public interface IHttpSender {
}
