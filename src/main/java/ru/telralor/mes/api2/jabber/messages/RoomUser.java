/*
 * Holds one room member: their nick, user id, a changeable role and the set of nick/resource pairs
 * for their connections. Package-private methods add, check and remove a connection by its
 * resource string, and hasResources tells whether any connection is left. getResources hands out
 * the live set, so changes made by a caller change this object.
 */
package ru.telralor.mes.api2.jabber.messages;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RoomUser {

	private final String nick;
	private final int userId;
	private Role role;
	private final Set<NickResource> resources = new HashSet<>();

	RoomUser(String nick, int userId, Role role) {
		this.nick = nick;
		this.userId = userId;
		this.role = role;
	}

	/**
	 * Matches on the resource alone, ignoring the nick, so a pair with any nick and this resource
	 * counts.
	 */
	boolean containsResource(String resource) {
		for (NickResource nickResource : resources) {
			if (nickResource.getResource().equals(resource))
				return true;
		}
		return false;
	}

	/**
	 * Stops after the first match. If two pairs share a resource under different nicks, for
	 * example ("a","r1") and ("b","r1"), one call removes only one of them, and which one depends
	 * on hash order.
	 */
	void removeResource(String resource) {
		Iterator<NickResource> iterator = resources.iterator();
		while (iterator.hasNext()) {
			NickResource nickResource = iterator.next();
			if (nickResource.getResource().equals(resource)) {
				iterator.remove();
				return;
			}
		}
	}

	void addNickResource(NickResource nickResource) {
		resources.add(nickResource);
	}

	public Set<NickResource> getResources() {
		return resources;
	}

	public Role getRole() {
		return role;
	}

	boolean hasResources() {
		return !resources.isEmpty();
	}

	public void setRole(Role role) {
		this.role = role;
	}

	@Override
	public String toString() {
		return "RoomUser{" +
				"nick='" + nick + '\'' +
				", userId=" + userId +
				", role=" + role +
				", resources=" + resources +
				'}';
	}

	public enum Role {
		MODERATOR, PARTICIPANT
	}

	/**
	 * One connection of a member. Equality and hash use both nick and resource, so the same
	 * resource under two nicks gives two set entries.
	 */
	public static class NickResource {
		private final String nick;
		private final String resource;

		NickResource(String nick, String resource) {
			this.nick = nick;
			this.resource = resource;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			NickResource that = (NickResource) o;

			return this.nick.equals(that.nick) && this.resource.equals(that.resource);

		}

		@Override
		public int hashCode() {
			// Both fields are dereferenced here and in equals, so a null nick or resource throws
			// NullPointerException once the pair is put in a HashSet.
			return nick.hashCode() * 31 + resource.hashCode();
		}

		public String getResource() {
			return resource;
		}

		@Override
		public String toString() {
			return "NickResource{" +
					"nick='" + nick + '\'' +
					", resource='" + resource + '\'' +
					'}';
		}
	}
}
