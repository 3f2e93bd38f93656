/*
 * Gathers string resource IDs as int constants for code that resolves text through Android calls
 * such as Context.getString. Two kinds of field sit side by side. The STRING_ fields are fixed
 * numeric literals, each named after the hexadecimal form of its value. The readable names copy
 * their IDs from the generated R.string class by resource name. The class holds no state and no
 * methods, so there is no call order to keep, but several readable names read the same resource
 * and are therefore equal.
 */
package app.res;

/**
 * Declared abstract so that new StringRes() does not compile. Every member is static and is
 * reached as StringRes.NAME, so an instance is never needed.
 */
public abstract class StringRes {
	/**
	 * This is a numeric literal and so a compile-time constant. The compiler copies 2131951648
	 * into each class that reads it, so a change here reaches those callers only after they are
	 * recompiled too. The suffix is the value in hexadecimal: 0x7F130000 is 2131951616, and adding
	 * 0x20 (32) gives 2131951648.
	 */
	public static final int STRING_7F130020 = 2131951648;
	/** The slide-to-unlock control's labels. */
	public static final int slideStartLabel = eu.sharry.swp.port7.R.string.slide_start_label;
	/**
	 * Like slideStartLabel above it, this field takes its ID from R.string by resource name rather
	 * than from a fixed number. It keeps pointing at slide_end_label when resources are
	 * renumbered, whereas the STRING_ literals have no such link and would have to be edited by
	 * hand.
	 */
	public static final int slideEndLabel = eu.sharry.swp.port7.R.string.slide_end_label;
	/**
	 * slideHint reads R.string.slide_hint, a resource separate from both labels. Changing the hint
	 * text leaves the two label texts as they are.
	 */
	public static final int slideHint = eu.sharry.swp.port7.R.string.slide_hint;
	/** The access cards' texts. */
	public static final int accessNotGrantedTitle = eu.sharry.swp.port7.R.string.card_access_not_granted_title;
	/**
	 * requestAccessMessage, accessRequestSentMessage and accessRequestRejectedMessage read three
	 * different card_ resources. None of the three is shared with another field, so editing one
	 * text affects only code that reads that field.
	 */
	public static final int requestAccessMessage = eu.sharry.swp.port7.R.string.card_request_access_message;
	public static final int accessRequestSentMessage = eu.sharry.swp.port7.R.string.card_access_request_sent_message;
	public static final int accessRequestRejectedMessage = eu.sharry.swp.port7.R.string.card_access_request_rejected_message;
	/**
	 * requestAccess reads card_request_access, a resource separate from requestAccessMessage
	 * above, so the two texts can differ. Choose a field by the resource it reads, not by how
	 * alike the names look.
	 */
	public static final int requestAccess = eu.sharry.swp.port7.R.string.card_request_access;
	/**
	 * The error and action fields that follow sit in pairs by position: errorRetryable with
	 * actionRetry, errorActionRequired with actionResolve, and errorSupportRequired with
	 * actionContactSupport. errorFailed has no action field beside it. The class links the pairs
	 * only by order and does not enforce them.
	 */
	public static final int errorFailed = eu.sharry.swp.port7.R.string.card_error_failed;
	public static final int errorRetryable = eu.sharry.swp.port7.R.string.card_error_retryable;
	public static final int actionRetry = eu.sharry.swp.port7.R.string.card_action_retry;
	public static final int errorActionRequired = eu.sharry.swp.port7.R.string.card_error_action_required;
	public static final int actionResolve = eu.sharry.swp.port7.R.string.card_action_resolve;
	public static final int errorSupportRequired = eu.sharry.swp.port7.R.string.card_error_support_required;
	public static final int actionContactSupport = eu.sharry.swp.port7.R.string.card_action_contact_support;
	/**
	 * supportEmailAddress, supportEmailSubject and supportEmailBody read card_support_email_
	 * resources. These differ from accdlg_support_email_subject and accdlg_support_email_body,
	 * which support_email_subject and support_email_body further down read. The two sets of field
	 * names differ only in casing style, so picking the wrong one still compiles and shows the
	 * other text.
	 */
	public static final int supportEmailAddress = eu.sharry.swp.port7.R.string.card_support_email_address;
	public static final int supportEmailSubject = eu.sharry.swp.port7.R.string.card_support_email_subject;
	public static final int supportEmailBody = eu.sharry.swp.port7.R.string.card_support_email_body;
	/**
	 * errorUnsupported and errorSync each read their own resource and have no action field paired
	 * beside them.
	 */
	public static final int errorUnsupported = eu.sharry.swp.port7.R.string.card_error_unsupported;
	public static final int errorSync = eu.sharry.swp.port7.R.string.card_error_sync;
	/**
	 * cardInactiveTitle, cardInactiveSubtitle and actionReactivate read card_ resources.
	 * card_state_inactive further down reads a different accdlg_ resource, so editing one does not
	 * change the other.
	 */
	public static final int cardInactiveTitle = eu.sharry.swp.port7.R.string.card_inactive_title;
	public static final int cardInactiveSubtitle = eu.sharry.swp.port7.R.string.card_inactive_subtitle;
	public static final int actionReactivate = eu.sharry.swp.port7.R.string.card_action_reactivate;
	/**
	 * pendingHeadline and pendingMessage, together with restrictedHeadline, restrictedMessage and
	 * restrictedSubtitle, each read a separate card_ resource. The restricted set has a subtitle
	 * field, but the pending set has none.
	 */
	public static final int pendingHeadline = eu.sharry.swp.port7.R.string.card_pending_headline;
	public static final int pendingMessage = eu.sharry.swp.port7.R.string.card_pending_message;
	public static final int restrictedHeadline = eu.sharry.swp.port7.R.string.card_restricted_headline;
	public static final int restrictedMessage = eu.sharry.swp.port7.R.string.card_restricted_message;
	public static final int restrictedSubtitle = eu.sharry.swp.port7.R.string.card_restricted_subtitle;
	/**
	 * issueCardMessage, noCardsMessage, issueCardStatus and noCardsStatus are four separate
	 * resources. actionIssueCard reads card_action_issue, which is not the resource that
	 * parkingIssueCardButton reads below.
	 */
	public static final int issueCardMessage = eu.sharry.swp.port7.R.string.card_issue_message;
	public static final int noCardsMessage = eu.sharry.swp.port7.R.string.card_no_cards_message;
	public static final int issueCardStatus = eu.sharry.swp.port7.R.string.card_issue_status;
	public static final int noCardsStatus = eu.sharry.swp.port7.R.string.card_no_cards_status;
	public static final int actionIssueCard = eu.sharry.swp.port7.R.string.card_action_issue;
	/**
	 * parkingCardTitle and plasticCardTitle read different resources, as do parkingCardLabel and
	 * plasticCardSubtitle.
	 */
	public static final int parkingCardTitle = eu.sharry.swp.port7.R.string.card_parking_title;
	public static final int plasticCardTitle = eu.sharry.swp.port7.R.string.card_plastic_title;
	public static final int parkingCardLabel = eu.sharry.swp.port7.R.string.card_parking_label;
	/**
	 * parkingIssueCardButton reads card_parking_add_plate, and parkingNoCardMessage reads
	 * card_parking_no_plate_message. Here the field names and resource names differ, and the
	 * resource alone decides which text appears.
	 */
	public static final int parkingIssueCardButton = eu.sharry.swp.port7.R.string.card_parking_add_plate;
	public static final int parkingNoCardMessage = eu.sharry.swp.port7.R.string.card_parking_no_plate_message;
	public static final int parkingWarningMessage = eu.sharry.swp.port7.R.string.card_parking_warning_message;
	public static final int plasticCardSubtitle = eu.sharry.swp.port7.R.string.card_plastic_subtitle;
	/**
	 * cardNumberFormat reads card_number_format. This is a separate resource from cardNumber
	 * (accdlg_wallet_card_number) and from card_number_title further down, so the three can hold
	 * different texts.
	 */
	public static final int cardNumberFormat = eu.sharry.swp.port7.R.string.card_number_format;
	/**
	 * blackListedDeviceTitle, notSupportedDeviceTitle and notSupportedDeviceMessage each read
	 * their own card_ resource.
	 */
	public static final int blackListedDeviceTitle = eu.sharry.swp.port7.R.string.card_blacklisted_device_title;
	/**
	 * cardActivatingTitle, cardProcessingMessage and cardRevokingTitle read three separate
	 * resources. cardRevokingTitle is not the resource that cardRevoking
	 * (accdlg_wallet_card_revoking) reads further down.
	 */
	public static final int cardActivatingTitle = eu.sharry.swp.port7.R.string.card_activating_title;
	public static final int cardProcessingMessage = eu.sharry.swp.port7.R.string.card_processing_message;
	public static final int cardRevokingTitle = eu.sharry.swp.port7.R.string.card_revoking_title;
	public static final int notSupportedDeviceTitle = eu.sharry.swp.port7.R.string.card_not_supported_device_title;
	public static final int notSupportedDeviceMessage = eu.sharry.swp.port7.R.string.card_not_supported_device_message;
	/**
	 * The STRING_ literals resume here and run to STRING_7F130689. Together with STRING_7F130020
	 * above, they rise strictly in value in the same order as their hexadecimal suffixes, so no
	 * two are equal. Keeping that order makes a duplicate easy to spot. For example, 0x7F13003F is
	 * 2131951616 + 63 = 2131951679.
	 */
	public static final int STRING_7F13003F = 2131951679;
	public static final int STRING_7F130043 = 2131951683;
	public static final int STRING_7F130048 = 2131951688;
	public static final int STRING_7F130049 = 2131951689;
	public static final int STRING_7F13004A = 2131951690;
	public static final int STRING_7F130059 = 2131951705;
	public static final int STRING_7F13005A = 2131951706;
	public static final int STRING_7F13005B = 2131951707;
	public static final int STRING_7F130062 = 2131951714;
	public static final int STRING_7F130063 = 2131951715;
	public static final int STRING_7F130064 = 2131951716;
	public static final int STRING_7F130065 = 2131951717;
	public static final int STRING_7F130066 = 2131951718;
	public static final int STRING_7F130067 = 2131951719;
	public static final int STRING_7F130068 = 2131951720;
	public static final int STRING_7F130069 = 2131951721;
	public static final int STRING_7F13006A = 2131951722;
	public static final int STRING_7F13006B = 2131951723;
	public static final int STRING_7F13006C = 2131951724;
	public static final int STRING_7F13006D = 2131951725;
	public static final int STRING_7F13006E = 2131951726;
	public static final int STRING_7F13006F = 2131951727;
	public static final int STRING_7F130070 = 2131951728;
	public static final int STRING_7F130071 = 2131951729;
	public static final int STRING_7F130072 = 2131951730;
	public static final int STRING_7F130073 = 2131951731;
	public static final int STRING_7F130074 = 2131951732;
	public static final int STRING_7F130075 = 2131951733;
	public static final int STRING_7F13007B = 2131951739;
	public static final int STRING_7F13007D = 2131951741;
	public static final int STRING_7F130080 = 2131951744;
	public static final int STRING_7F130084 = 2131951748;
	public static final int STRING_7F130085 = 2131951749;
	/**
	 * Gaps in the suffixes, such as 0x85 to 0x8B here, only mean that this class has no constant
	 * for the values in between.
	 */
	public static final int STRING_7F13008B = 2131951755;
	public static final int STRING_7F13008D = 2131951757;
	public static final int STRING_7F13008E = 2131951758;
	public static final int STRING_7F13008F = 2131951759;
	public static final int STRING_7F130090 = 2131951760;
	public static final int STRING_7F130092 = 2131951762;
	public static final int STRING_7F130094 = 2131951764;
	public static final int STRING_7F130095 = 2131951765;
	public static final int STRING_7F1300B1 = 2131951793;
	public static final int STRING_7F1300B3 = 2131951795;
	public static final int STRING_7F1300B7 = 2131951799;
	public static final int STRING_7F1300B9 = 2131951801;
	public static final int STRING_7F1300BA = 2131951802;
	public static final int STRING_7F1300BB = 2131951803;
	public static final int STRING_7F1300BC = 2131951804;
	public static final int STRING_7F1300BD = 2131951805;
	public static final int STRING_7F1300C0 = 2131951808;
	public static final int STRING_7F1300C4 = 2131951812;
	public static final int STRING_7F1300C5 = 2131951813;
	public static final int STRING_7F1300C6 = 2131951814;
	public static final int STRING_7F1300C7 = 2131951815;
	public static final int STRING_7F1300C8 = 2131951816;
	public static final int STRING_7F1300C9 = 2131951817;
	public static final int STRING_7F1300CB = 2131951819;
	public static final int STRING_7F1300CC = 2131951820;
	public static final int STRING_7F1300CD = 2131951821;
	public static final int STRING_7F1300CE = 2131951822;
	public static final int STRING_7F1300CF = 2131951823;
	public static final int STRING_7F1300D2 = 2131951826;
	public static final int STRING_7F1300D3 = 2131951827;
	public static final int STRING_7F1300D7 = 2131951831;
	public static final int STRING_7F1300DB = 2131951835;
	public static final int STRING_7F1300DF = 2131951839;
	public static final int STRING_7F1300E1 = 2131951841;
	public static final int STRING_7F1300E7 = 2131951847;
	public static final int STRING_7F1300E8 = 2131951848;
	public static final int STRING_7F1300E9 = 2131951849;
	public static final int STRING_7F1300F3 = 2131951859;
	public static final int STRING_7F1300F9 = 2131951865;
	public static final int STRING_7F130102 = 2131951874;
	public static final int STRING_7F130103 = 2131951875;
	public static final int STRING_7F13010C = 2131951884;
	public static final int STRING_7F130114 = 2131951892;
	public static final int STRING_7F130115 = 2131951893;
	public static final int STRING_7F13011B = 2131951899;
	public static final int STRING_7F130128 = 2131951912;
	public static final int STRING_7F130130 = 2131951920;
	public static final int STRING_7F130133 = 2131951923;
	/**
	 * The jump from 0x133 to 0x1D3 is one such gap: 0x7F1301D3 is 2131951616 + 467 = 2131952083.
	 */
	public static final int STRING_7F1301D3 = 2131952083;
	public static final int STRING_7F1301DA = 2131952090;
	public static final int STRING_7F1301E0 = 2131952096;
	/**
	 * STRING_7F130233 through STRING_7F130243 form an unbroken run of seventeen consecutive
	 * values, from 2131952179 to 2131952195.
	 */
	public static final int STRING_7F130233 = 2131952179;
	public static final int STRING_7F130234 = 2131952180;
	public static final int STRING_7F130235 = 2131952181;
	public static final int STRING_7F130236 = 2131952182;
	public static final int STRING_7F130237 = 2131952183;
	public static final int STRING_7F130238 = 2131952184;
	public static final int STRING_7F130239 = 2131952185;
	public static final int STRING_7F13023A = 2131952186;
	public static final int STRING_7F13023B = 2131952187;
	public static final int STRING_7F13023C = 2131952188;
	public static final int STRING_7F13023D = 2131952189;
	public static final int STRING_7F13023E = 2131952190;
	public static final int STRING_7F13023F = 2131952191;
	public static final int STRING_7F130240 = 2131952192;
	public static final int STRING_7F130241 = 2131952193;
	public static final int STRING_7F130242 = 2131952194;
	public static final int STRING_7F130243 = 2131952195;
	public static final int STRING_7F1302A1 = 2131952289;
	public static final int STRING_7F1302A7 = 2131952295;
	public static final int STRING_7F1302A9 = 2131952297;
	public static final int STRING_7F1302AA = 2131952298;
	public static final int STRING_7F1302B0 = 2131952304;
	public static final int STRING_7F1302B8 = 2131952312;
	public static final int STRING_7F1302CC = 2131952332;
	public static final int STRING_7F130305 = 2131952389;
	/**
	 * As a check of the naming: 0x46B is 1131, so 0x7F13046B is 2131951616 + 1131 = 2131952747.
	 */
	public static final int STRING_7F13046B = 2131952747;
	public static final int STRING_7F13046C = 2131952748;
	public static final int STRING_7F130489 = 2131952777;
	public static final int STRING_7F13048A = 2131952778;
	public static final int STRING_7F13048B = 2131952779;
	public static final int STRING_7F13048D = 2131952781;
	public static final int STRING_7F13048E = 2131952782;
	public static final int STRING_7F13048F = 2131952783;
	public static final int STRING_7F130490 = 2131952784;
	public static final int STRING_7F130491 = 2131952785;
	public static final int STRING_7F130493 = 2131952787;
	public static final int STRING_7F130494 = 2131952788;
	public static final int STRING_7F130495 = 2131952789;
	public static final int STRING_7F1304A0 = 2131952800;
	public static final int STRING_7F1304A1 = 2131952801;
	public static final int STRING_7F1304A2 = 2131952802;
	public static final int STRING_7F1304A3 = 2131952803;
	public static final int STRING_7F1304A6 = 2131952806;
	public static final int STRING_7F1304A7 = 2131952807;
	public static final int STRING_7F1304A8 = 2131952808;
	public static final int STRING_7F1304A9 = 2131952809;
	public static final int STRING_7F1304AA = 2131952810;
	public static final int STRING_7F1304AB = 2131952811;
	public static final int STRING_7F1304AC = 2131952812;
	public static final int STRING_7F1304AD = 2131952813;
	public static final int STRING_7F1304AE = 2131952814;
	public static final int STRING_7F1304AF = 2131952815;
	public static final int STRING_7F1304B2 = 2131952818;
	public static final int STRING_7F1304B3 = 2131952819;
	public static final int STRING_7F1304B4 = 2131952820;
	public static final int STRING_7F1304B5 = 2131952821;
	public static final int STRING_7F1304B8 = 2131952824;
	public static final int STRING_7F1304BA = 2131952826;
	public static final int STRING_7F1304BE = 2131952830;
	public static final int STRING_7F1304C3 = 2131952835;
	public static final int STRING_7F1304C4 = 2131952836;
	public static final int STRING_7F1304C9 = 2131952841;
	public static final int STRING_7F1304CA = 2131952842;
	public static final int STRING_7F1304CB = 2131952843;
	public static final int STRING_7F1304CC = 2131952844;
	public static final int STRING_7F1304CD = 2131952845;
	public static final int STRING_7F1304CE = 2131952846;
	public static final int STRING_7F1304D0 = 2131952848;
	public static final int STRING_7F1304D1 = 2131952849;
	public static final int STRING_7F1304D3 = 2131952851;
	public static final int STRING_7F1304D4 = 2131952852;
	public static final int STRING_7F1304D5 = 2131952853;
	public static final int STRING_7F1304D8 = 2131952856;
	public static final int STRING_7F1304D9 = 2131952857;
	public static final int STRING_7F1304DA = 2131952858;
	public static final int STRING_7F1304DB = 2131952859;
	public static final int STRING_7F1304DC = 2131952860;
	public static final int STRING_7F1304DE = 2131952862;
	public static final int STRING_7F1304DF = 2131952863;
	public static final int STRING_7F1304E0 = 2131952864;
	public static final int STRING_7F1304E1 = 2131952865;
	public static final int STRING_7F1304E3 = 2131952867;
	public static final int STRING_7F1304E4 = 2131952868;
	public static final int STRING_7F1304E8 = 2131952872;
	public static final int STRING_7F1304E9 = 2131952873;
	public static final int STRING_7F1304F0 = 2131952880;
	/**
	 * 0x601 is 1537, so this value is 2131951616 + 1537 = 2131953153.
	 */
	public static final int STRING_7F130601 = 2131953153;
	public static final int STRING_7F130605 = 2131953157;
	public static final int STRING_7F130607 = 2131953159;
	public static final int STRING_7F130608 = 2131953160;
	public static final int STRING_7F130609 = 2131953161;
	public static final int STRING_7F130683 = 2131953283;
	/**
	 * This is the largest literal in the class: 0x689 is 1673, and 2131951616 + 1673 = 2131953289.
	 */
	public static final int STRING_7F130689 = 2131953289;

	// the access messages (res/values/access_strings.xml)
	public static final int access_active_license_plate_missing_warning = eu.sharry.swp.port7.R.string.access_active_license_plate_missing_warning;
	/**
	 * offlineMessage and offlineError both read accdlg_offline_message. They hold the same ID,
	 * compare equal, and always resolve to the same text, so editing that one resource changes
	 * what both names show.
	 */
	public static final int offlineMessage = eu.sharry.swp.port7.R.string.accdlg_offline_message;
	public static final int offlineError = eu.sharry.swp.port7.R.string.accdlg_offline_message;
	/**
	 * licensePlateErrorMessage and licensePlateRejected are likewise two names for
	 * accdlg_license_plate_error_message and are equal.
	 */
	public static final int licensePlateErrorMessage = eu.sharry.swp.port7.R.string.accdlg_license_plate_error_message;
	public static final int licensePlateRejected = eu.sharry.swp.port7.R.string.accdlg_license_plate_error_message;
	/**
	 * licensePlateAddedMessage and licensePlateEditedMessage read different resources, unlike the
	 * equal pairs on either side of them.
	 */
	public static final int licensePlateAddedMessage = eu.sharry.swp.port7.R.string.accdlg_license_plate_added;
	public static final int licensePlateEditedMessage = eu.sharry.swp.port7.R.string.accdlg_license_plate_edited;
	/**
	 * reservationReleasedMessage and reservationReleased both read accdlg_reservation_released, so
	 * they hold the same ID.
	 */
	public static final int reservationReleasedMessage = eu.sharry.swp.port7.R.string.accdlg_reservation_released;
	public static final int reservationReleased = eu.sharry.swp.port7.R.string.accdlg_reservation_released;
	/**
	 * licensePlateDeleted and licensePlateUpdated are separate resources. licensePlateUpdated also
	 * differs from licensePlateEditedMessage above.
	 */
	public static final int licensePlateDeleted = eu.sharry.swp.port7.R.string.accdlg_license_plate_deleted;
	public static final int licensePlateUpdated = eu.sharry.swp.port7.R.string.accdlg_license_plate_updated;
	/**
	 * The five names from licensePlateRequired to licensePlateWhitespace each read a distinct
	 * accdlg_license_plate_ resource, so each can carry its own text.
	 */
	public static final int licensePlateRequired = eu.sharry.swp.port7.R.string.accdlg_license_plate_required;
	public static final int licensePlateInvalidCharacters = eu.sharry.swp.port7.R.string.accdlg_license_plate_invalid_characters;
	public static final int licensePlateTooShort = eu.sharry.swp.port7.R.string.accdlg_license_plate_too_short;
	public static final int licensePlateTooLong = eu.sharry.swp.port7.R.string.accdlg_license_plate_too_long;
	public static final int licensePlateWhitespace = eu.sharry.swp.port7.R.string.accdlg_license_plate_whitespace;
	/**
	 * reportIssueTitle and reportIssueMessage read accdlg_report_issue_ resources.
	 * reportIssueSubject and reportIssueBody further down read accdlg_wallet_report_issue_ ones,
	 * and all four are different.
	 */
	public static final int reportIssueTitle = eu.sharry.swp.port7.R.string.accdlg_report_issue_title;
	public static final int reportIssueMessage = eu.sharry.swp.port7.R.string.accdlg_report_issue_message;
	public static final int editLicensePlateTitle = eu.sharry.swp.port7.R.string.accdlg_edit_license_plate_title;
	public static final int parking_employee_long_term = eu.sharry.swp.port7.R.string.accdlg_parking_employee_long_term;
	public static final int parking_employee_short_term = eu.sharry.swp.port7.R.string.accdlg_parking_employee_short_term;
	public static final int markCardAsLostMessage = eu.sharry.swp.port7.R.string.accdlg_card_marked_lost;
	/**
	 * Despite its constant-style casing, ERROR_TEXT_GENERIC is a readable name like its
	 * neighbours. It reads accdlg_error_generic from R rather than holding a literal.
	 */
	public static final int ERROR_TEXT_GENERIC = eu.sharry.swp.port7.R.string.accdlg_error_generic;
	public static final int card_number_title = eu.sharry.swp.port7.R.string.accdlg_card_number_title;
	public static final int card_updated_at = eu.sharry.swp.port7.R.string.accdlg_card_updated_at;
	public static final int card_user_sheet_label = eu.sharry.swp.port7.R.string.accdlg_card_user_sheet_label;
	/**
	 * card_state_inactive, card_state_warning and card_state_active hold the same IDs as
	 * cardStateError, cardStateWarning and cardStateDefault further down, pair by pair, because
	 * each pair reads the same accdlg_card_state_ resource.
	 */
	public static final int card_state_inactive = eu.sharry.swp.port7.R.string.accdlg_card_state_inactive;
	public static final int card_state_warning = eu.sharry.swp.port7.R.string.accdlg_card_state_warning;
	public static final int card_state_active = eu.sharry.swp.port7.R.string.accdlg_card_state_active;
	/**
	 * card_created_at and card_number_destination equal cardCreatedAt and cardNumberDestination
	 * below, since each pair reads the same resource.
	 */
	public static final int card_created_at = eu.sharry.swp.port7.R.string.accdlg_card_created_at;
	public static final int card_number_destination = eu.sharry.swp.port7.R.string.accdlg_card_number_destination;
	public static final int support_email_subject = eu.sharry.swp.port7.R.string.accdlg_support_email_subject;
	public static final int support_email_body = eu.sharry.swp.port7.R.string.accdlg_support_email_body;
	/**
	 * report_lost_message, report_lost_confirm and report_lost_cancel read three separate
	 * resources. markCardAsLostMessage above reads accdlg_card_marked_lost, which is a fourth.
	 */
	public static final int report_lost_message = eu.sharry.swp.port7.R.string.accdlg_report_lost_message;
	public static final int report_lost_confirm = eu.sharry.swp.port7.R.string.accdlg_report_lost_confirm;
	public static final int report_lost_cancel = eu.sharry.swp.port7.R.string.accdlg_report_lost_cancel;
	/**
	 * cardNumber reads accdlg_wallet_card_number, which is distinct from card_number_title and
	 * from cardNumberFormat. issuedDate and walletHeaderButton each read their own accdlg_wallet_
	 * resource.
	 */
	public static final int cardNumber = eu.sharry.swp.port7.R.string.accdlg_wallet_card_number;
	public static final int issuedDate = eu.sharry.swp.port7.R.string.accdlg_wallet_issued_date;
	public static final int walletHeaderButton = eu.sharry.swp.port7.R.string.accdlg_wallet_header_button;
	/**
	 * cardStateError reads accdlg_card_state_inactive, so it holds the same ID as
	 * card_state_inactive rather than a text of its own. In the same way, cardStateDefault equals
	 * card_state_active.
	 */
	public static final int cardStateError = eu.sharry.swp.port7.R.string.accdlg_card_state_inactive;
	public static final int cardStateWarning = eu.sharry.swp.port7.R.string.accdlg_card_state_warning;
	public static final int cardStateDefault = eu.sharry.swp.port7.R.string.accdlg_card_state_active;
	public static final int cardCreatedAt = eu.sharry.swp.port7.R.string.accdlg_card_created_at;
	public static final int cardNumberDestination = eu.sharry.swp.port7.R.string.accdlg_card_number_destination;
	public static final int reportIssueSubject = eu.sharry.swp.port7.R.string.accdlg_wallet_report_issue_subject;
	public static final int reportIssueBody = eu.sharry.swp.port7.R.string.accdlg_wallet_report_issue_body;
	/**
	 * removeCardTitle, removeCardConfirm and removeCardCancel read three accdlg_wallet_remove_
	 * resources. These are separate from the report_lost_ trio above.
	 */
	public static final int removeCardTitle = eu.sharry.swp.port7.R.string.accdlg_wallet_remove_title;
	public static final int removeCardConfirm = eu.sharry.swp.port7.R.string.accdlg_wallet_remove_confirm;
	public static final int removeCardCancel = eu.sharry.swp.port7.R.string.accdlg_wallet_remove_cancel;
	public static final int cardRevoking = eu.sharry.swp.port7.R.string.accdlg_wallet_card_revoking;
	/**
	 * The six tip names each read their own accdlg_tip_ resource. tipActivityMinorsDisabled reads
	 * accdlg_tip_activity_nfc, a resource separate from tipActivity.
	 */
	public static final int tipStart = eu.sharry.swp.port7.R.string.accdlg_tip_start;
	public static final int tipDefault = eu.sharry.swp.port7.R.string.accdlg_tip_default;
	public static final int tipShared = eu.sharry.swp.port7.R.string.accdlg_tip_shared;
	public static final int tipActivity = eu.sharry.swp.port7.R.string.accdlg_tip_activity;
	public static final int tipActivityMinorsDisabled = eu.sharry.swp.port7.R.string.accdlg_tip_activity_nfc;
	public static final int tipAlternate = eu.sharry.swp.port7.R.string.accdlg_tip_alternate;
	/**
	 * cardIssued and accessRequestError are the last names read from accdlg_ resources. From the
	 * next line through sign_in_action, each field name matches its resource name exactly, so
	 * searching for the resource name finds the field.
	 */
	public static final int cardIssued = eu.sharry.swp.port7.R.string.accdlg_card_issued;
	public static final int accessRequestError = eu.sharry.swp.port7.R.string.accdlg_access_request_error;
	public static final int access_active_license_plate_missing_warning_action = eu.sharry.swp.port7.R.string.access_active_license_plate_missing_warning_action;
	public static final int access_bluetooth_action = eu.sharry.swp.port7.R.string.access_bluetooth_action;
	public static final int access_bluetooth_error = eu.sharry.swp.port7.R.string.access_bluetooth_error;
	public static final int access_bluetooth_permission_error = eu.sharry.swp.port7.R.string.access_bluetooth_permission_error;
	public static final int access_gps_action = eu.sharry.swp.port7.R.string.access_gps_action;
	public static final int access_gps_error = eu.sharry.swp.port7.R.string.access_gps_error;
	public static final int access_license_plate_missing_warning = eu.sharry.swp.port7.R.string.access_license_plate_missing_warning;
	public static final int access_location_error = eu.sharry.swp.port7.R.string.access_location_error;
	public static final int access_location_permission_action = eu.sharry.swp.port7.R.string.access_location_permission_action;
	/**
	 * access_nfc_payment_warning, access_no_nfc_error, access_no_nfc_payment_error and
	 * access_no_payment_error are four separate resources. Their names differ by a word or two, so
	 * check the exact field before reusing one.
	 */
	public static final int access_nfc_payment_warning = eu.sharry.swp.port7.R.string.access_nfc_payment_warning;
	public static final int access_nfc_payment_warning_action = eu.sharry.swp.port7.R.string.access_nfc_payment_warning_action;
	public static final int access_no_card_action = eu.sharry.swp.port7.R.string.access_no_card_action;
	public static final int access_no_nfc_action = eu.sharry.swp.port7.R.string.access_no_nfc_action;
	public static final int access_no_nfc_error = eu.sharry.swp.port7.R.string.access_no_nfc_error;
	public static final int access_no_nfc_payment_error = eu.sharry.swp.port7.R.string.access_no_nfc_payment_error;
	public static final int access_no_payment_error = eu.sharry.swp.port7.R.string.access_no_payment_error;
	/**
	 * access_not_approved and access_please_sign_in read their own resources.
	 * access_please_sign_in is a different resource from sign_in_action and from signInRequired
	 * below.
	 */
	public static final int access_not_approved = eu.sharry.swp.port7.R.string.access_not_approved;
	public static final int access_please_sign_in = eu.sharry.swp.port7.R.string.access_please_sign_in;
	public static final int access_where_no_card_found_warning = eu.sharry.swp.port7.R.string.access_where_no_card_found_warning;
	public static final int access_wifi_fix_action = eu.sharry.swp.port7.R.string.access_wifi_fix_action;
	public static final int license_plate_badge_access_title = eu.sharry.swp.port7.R.string.license_plate_badge_access_title;
	public static final int no_bluetooth_permission_warning = eu.sharry.swp.port7.R.string.no_bluetooth_permission_warning;
	public static final int no_bluetooth_permission_warning_button = eu.sharry.swp.port7.R.string.no_bluetooth_permission_warning_button;
	public static final int parking_bookings_info = eu.sharry.swp.port7.R.string.parking_bookings_info;
	public static final int parking_bookings_info_action = eu.sharry.swp.port7.R.string.parking_bookings_info_action;
	public static final int sign_in_action = eu.sharry.swp.port7.R.string.sign_in_action;
	/**
	 * signInRequired, noCardText and noActivePlateText read access_widget_ and parking_widget_
	 * resources. These are separate from access_please_sign_in, access_no_card_action and
	 * parkingNoCardMessage, so the texts in these places can differ.
	 */
	public static final int signInRequired = eu.sharry.swp.port7.R.string.access_widget_open_signin;
	public static final int noCardText = eu.sharry.swp.port7.R.string.access_widget_no_card;
	public static final int noActivePlateText = eu.sharry.swp.port7.R.string.parking_widget_no_plate;
}
