/*
 * Stand-in for the Scoreloop SDK's TermsOfService (Scoreloop's server cannot be had here): pending
 * until the player accepts or rejects them.
 */
package com.scoreloop.client.android.core.model;

public class TermsOfService {

	public enum Status { PENDING, ACCEPTED, REJECTED }

	private Status status = Status.PENDING;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
