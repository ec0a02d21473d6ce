/*
 * Captures the generic type List<String?>? so that fastjson can parse into it.
 */
package app.room.event

import com.alibaba.fastjson.TypeReference

class StringListTypeReference : TypeReference<List<String?>?>() {

}
