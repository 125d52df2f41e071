/*
 * Binds GenericTypeHolder's type argument to MutableList<Any> and adds no members.
 */
package app.store

import types.GenericTypeHolder

class ObjectListType : GenericTypeHolder<MutableList<Any>>() {

}
