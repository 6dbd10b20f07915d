// Stand-in for Branch's BranchError (Branch is not on the class path).
package io.branch.referral

class BranchError(val message: String)
