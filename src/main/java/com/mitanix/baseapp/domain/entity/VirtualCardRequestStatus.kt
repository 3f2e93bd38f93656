/*
 * Four request stages; User.virtualCardRequestStatus holds one of them, or null.
 */
package com.mitanix.baseapp.domain.entity

enum class VirtualCardRequestStatus { NOT_SEND, SEND, APPROVED, REJECTED_BY_APPROVER }
