// Stand-in for the Branch SDK's link properties (none are read).
package io.branch.referral.util

class LinkProperties
