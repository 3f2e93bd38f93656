package neighbours

import api.CompanyJson
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.Location

/** The location with its sub-locations; null for one without an id (sub-locations without one are dropped). */
fun LocationJson.toItem(): Location? = id?.let {
    Location(it, uuid, name, type, children.orEmpty().mapNotNull { child -> child.toItem() })
}

fun CompanyJson.mapCompany(): Company = Company(id, title, subtitle, address, photoUrl)
