# Stand-in for the app's server: users from a JSON file given with the port, kept in memory.
import json, secrets, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

PAGE_SIZE = 10
users = json.load(open(sys.argv[1], encoding="utf-8"))
tokens = {}


def answer(path, user, body):
    if path == "/login":
        name = body["userName"]
        if name not in users or users[name]["password"] != body["password"]:
            return "用户名或密码错误", None
        token = secrets.token_hex(16)
        tokens[token] = name
        return None, {"userName": name, "token": token}
    if user not in users:
        return "请先登录", None
    if path == "/isUserLocationShared":
        return None, users[body["userName"]]["shared"]
    if path == "/setShareMyLocation":
        users[user]["shared"] = body["sharing"]
    elif path == "/deleteUserBySelf":
        if users[user]["password"] != body["password"]:
            return "密码错误", None
        del users[user]
    else:
        friends = users[user]["friends"]
        start = body["pageIndex"] * PAGE_SIZE
        return None, {"content": [{"userName": name} for name in friends[start:start + PAGE_SIZE]],
                      "totalPages": -(-len(friends) // PAGE_SIZE)}
    return None, None


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        message, data = answer(self.path, tokens.get(self.headers["token"]), body)
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps({"success": message is None, "message": message, "data": data}).encode())


server = HTTPServer(("127.0.0.1", int(sys.argv[2])), Handler)
print("listening", flush=True)
server.serve_forever()
