// Stand-in for the Branch SDK's universal object: the content a link opened, with its metadata.
package io.branch.indexing

import io.branch.referral.util.ContentMetadata

class BranchUniversalObject {
    val contentMetadata = ContentMetadata()
}
