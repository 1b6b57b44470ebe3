// Creates a user and lists the users through the stand-in server (stubs/), on the port given
// as the first argument: java -cp "target/classes:target/lib/*" com.valdavik.apis.altScript examples/users.js 2102
var apis = Packages.com.valdavik.apis;
var base = Packages.com.valdavik.base;

var port = parseInt(parms[0]);
var server = new Packages.com.valdavik.stubs.altStandInServer(port);

// The answer to the users list: rows read from column 2 onwards
var rows = new base.altParmResult();
var users = [["admin", "Administrator"], ["jsmith", "John Smith"]];
for (var i = 0; i < users.length; i++) {
	var row = new base.altParmVector();
	var cols = ["1", "U", users[i][0], users[i][1], "5", "20260101", "SYSADMIN", "", "LOCAL"];
	for (var c = 0; c < cols.length; c++)
		row.add(cols[c]);
	rows.add(row);
}
var answer = new base.altTransact();
answer.m_data = rows;
server.reply("200/1000/authcmd=users", answer);

var connect = new apis.altConnectSimple("localhost", port, "example");

var user = new apis.altadmin.altAdmUser(connect, null);
user.m_userId = "jsmith";
user.m_descr = "John Smith";
out.println("create jsmith: " + user.create("AUTH", "USERS"));

var blank = new apis.altadmin.altAdmUser(connect, null);
blank.m_descr = "No id";
out.println("create with a blank id: " + blank.create("AUTH", "USERS") + " " + blank.getLastError());

var list = new apis.altadmin.altAdmUserColl(connect, false, null);
out.println("list users: " + list.retrieveUsers("AUTH", "USERS"));
for (var i = 0; i < list.getCollCount(); i++) {
	var u = list.getCollObject(i);
	out.println("  " + u.m_userId + " - " + u.m_descr);
}

connect.close();
server.close();
java.lang.System.exit(0);
