// Stand-in for the Branch Metrics SDK BranchError (not served by any registry): the error type of
// the session-init callback. The stand-in's init never fails, so none is ever made.
package io.branch.referral;

public class BranchError {
	private BranchError() {
	}
}
